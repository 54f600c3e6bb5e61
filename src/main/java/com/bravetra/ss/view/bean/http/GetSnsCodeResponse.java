/*
 * Declares no fields or methods beyond what it inherits from Data.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;

public class GetSnsCodeResponse extends Data {
    private static final long serialVersionUID = 1L;

}

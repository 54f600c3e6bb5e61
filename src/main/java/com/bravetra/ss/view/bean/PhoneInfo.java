/*
 * Serializable class with no fields; only its fixed serialVersionUID is declared.
 */
package com.bravetra.ss.view.bean;

import java.io.Serializable;

public class PhoneInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}

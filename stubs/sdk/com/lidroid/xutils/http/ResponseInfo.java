// Stand-in for xUtils 2 ResponseInfo: the answer handed to RequestCallBack.onSuccess (no member is read).
package com.lidroid.xutils.http;

/**
 * Empty, unlike xUtils, whose ResponseInfo carries the result.
 */
public class ResponseInfo<T> {
}

/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.bravetra.ss.view.bean;

public class CustomerSku {
}

/*
 * Empty serializable base type that adds no fields or behavior.
 */
package com.bravetra.ss.view.bean;

import java.io.Serializable;

public class Data implements Serializable{
	private static final long serialVersionUID = 1369451693116608810L;
}

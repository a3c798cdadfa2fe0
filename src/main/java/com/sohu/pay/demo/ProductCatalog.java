/*
 * Mutable product list; inner Product instances need an enclosing catalog instance.
 */
package com.sohu.pay.demo;

import java.util.ArrayList;

public final class ProductCatalog {

	ArrayList<Product> products = new ArrayList<Product>();

	public final class Product {
		String title;
		String desc;
		String name;
		String payId;
	}
	
}

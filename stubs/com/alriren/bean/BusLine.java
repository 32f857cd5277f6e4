/* Stand-in for the maker's outside bean: a bus line, as the view shows and links it. */
package com.alriren.bean;

public class BusLine {

	private String idBusLine;
	private String name;

}

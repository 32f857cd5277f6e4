/* Stand-in for the maker's outside bean: a bus stop, as the view shows and links it. */
package com.alriren.bean;

public class BusStop {

	private String idBusStop;
	private String name;

}

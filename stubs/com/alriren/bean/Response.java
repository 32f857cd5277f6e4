/* Stand-in for the maker's outside bean: an answer of the bus-network API, a header and a result. */
package com.alriren.bean;

import java.util.List;

public class Response {

	public Response(String code, Result result) {
		header = new Header();
		header.code = code;
		this.result = result;
	}

	public Header getHeader() {
		return header;
	}

	public Result getResult() {
		return result;
	}

	public static class Header {

		public String getCode() {
			return code;
		}

		private String code;

	}

	/* What the API holds for one local company; a data file of stubs/ is one of these. */
	public static class Result {

		public List<BusLine> getBusLine() {
			return busLine;
		}

		public List<BusStop> getBusStop() {
			return busStop;
		}

		public List<MacroRegionList> getMacroRegionList() {
			return macroRegionList;
		}

		public List<RegionList> getRegionList() {
			return regionList;
		}

		private List<BusLine> busLine;
		private List<BusStop> busStop;
		private List<MacroRegionList> macroRegionList;
		private List<RegionList> regionList;

	}

	private final Header header;
	private final Result result;

}

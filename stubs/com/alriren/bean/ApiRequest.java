/* Stand-in for the maker's outside bean: a request to the bus-network API. */
package com.alriren.bean;

public class ApiRequest {

	public Long getIdLiferayCompany() {
		return idLiferayCompany;
	}

	public String getIdLocalCompany() {
		return idLocalCompany;
	}

	public void setIdLiferayCompany(Long idLiferayCompany) {
		this.idLiferayCompany = idLiferayCompany;
	}

	public void setIdLocalCompany(String idLocalCompany) {
		this.idLocalCompany = idLocalCompany;
	}

	private Long idLiferayCompany;
	private String idLocalCompany;

}

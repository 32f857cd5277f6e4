<%@ taglib uri="http://java.sun.com/portlet_2_0" prefix="portlet" %>
<%@ taglib uri="http://liferay.com/tld/portlet" prefix="liferay-portlet" %>
<%@ taglib uri="http://liferay.com/tld/ui" prefix="liferay-ui" %>

<%@ page import="com.alriren.buscador.triple.configuration.BuscadorTripleConfiguration" %>
<%@ page import="com.liferay.portal.kernel.util.HtmlUtil" %>

<%@ page import="java.util.LinkedHashMap" %>
<%@ page import="java.util.Map" %>

<portlet:defineObjects />

<liferay-portlet:actionURL portletConfiguration="<%= true %>" var="configurationActionURL" />

<%
BuscadorTripleConfiguration configuration = (BuscadorTripleConfiguration)request.getAttribute(BuscadorTripleConfiguration.class.getName());

String localidad = portletPreferences.getValue("localidad", configuration.localidad());

Map<String, String> fields = new LinkedHashMap<>();

fields.put("urllocalidad", configuration.urllocalidad());
fields.put("urllinea", configuration.urllinea());
fields.put("urlparada", configuration.urlparada());
fields.put("urlbtnparada", configuration.urlbtnparada());
fields.put("urlbtnlineas", configuration.urlbtnlineas());
fields.put("idcompany", configuration.idcompany());
%>

<form action="<%= configurationActionURL %>" method="post">
	<input name="<portlet:namespace />cmd" type="hidden" value="update" />

	<label><liferay-ui:message key="localidad" />
		<select name="<portlet:namespace />localidad">
			<option value="region" <%= localidad.equals("region") ? "selected" : "" %>><liferay-ui:message key="region" /></option>
			<option value="macroregion" <%= localidad.equals("macroregion") ? "selected" : "" %>><liferay-ui:message key="macroregion" /></option>
		</select>
	</label>

	<% for (Map.Entry<String, String> field : fields.entrySet()) { %>
		<label><liferay-ui:message key="<%= field.getKey() %>" />
			<input name="<portlet:namespace /><%= field.getKey() %>" type="text" value="<%= HtmlUtil.escapeAttribute(portletPreferences.getValue(field.getKey(), field.getValue())) %>" />
		</label>
	<% } %>

	<button type="submit"><liferay-ui:message key="save" /></button>
</form>

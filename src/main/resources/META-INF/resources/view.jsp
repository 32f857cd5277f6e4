<%@ taglib uri="http://java.sun.com/portlet_2_0" prefix="portlet" %>
<%@ taglib uri="http://liferay.com/tld/ui" prefix="liferay-ui" %>

<%@ page import="com.alriren.buscador.triple.configuration.BuscadorTripleConfiguration" %>
<%@ page import="com.liferay.portal.kernel.util.HtmlUtil" %>

<portlet:defineObjects />

<portlet:resourceURL var="addRequestEventsURL">
	<portlet:param name="mvcPath" value="addRequestEvents" />
</portlet:resourceURL>

<%!
private static String _attribute(Object value) {
	return (value == null) ? "" : HtmlUtil.escapeAttribute(value.toString());
}
%>

<%
BuscadorTripleConfiguration configuration = (BuscadorTripleConfiguration)request.getAttribute(BuscadorTripleConfiguration.class.getName());
%>

<div class="buscador-triple"
	data-lineas="<%= _attribute(request.getAttribute("jsonListalineas")) %>"
	data-macro="<%= _attribute(request.getAttribute("jsonmacro")) %>"
	data-regiones="<%= _attribute(request.getAttribute("jsonregiones")) %>"
	data-paradas="<%= _attribute(request.getAttribute("jsonparadas")) %>"
	data-localidad="<%= _attribute(portletPreferences.getValue("localidad", configuration.localidad())) %>"
	data-urllocalidad="<%= _attribute(portletPreferences.getValue("urllocalidad", configuration.urllocalidad())) %>"
	data-urllinea="<%= _attribute(portletPreferences.getValue("urllinea", configuration.urllinea())) %>"
	data-urlparada="<%= _attribute(portletPreferences.getValue("urlparada", configuration.urlparada())) %>"
	data-urlbtnparada="<%= _attribute(portletPreferences.getValue("urlbtnparada", configuration.urlbtnparada())) %>"
	data-urlbtnlineas="<%= _attribute(portletPreferences.getValue("urlbtnlineas", configuration.urlbtnlineas())) %>"
	data-resource="<%= _attribute(addRequestEventsURL) %>"
	data-namespace="<portlet:namespace />"
>
	<% if (request.getAttribute("err") != null) { %>
		<p class="buscador-triple-error"><%= HtmlUtil.escape(request.getAttribute("err").toString()) %></p>
	<% } %>

	<input class="buscador-triple-input" placeholder="<liferay-ui:message key="buscar" />" type="text" />

	<button class="buscador-triple-lineas" type="button"><liferay-ui:message key="lineas" /></button>
	<button class="buscador-triple-paradas" type="button"><liferay-ui:message key="paradas" /></button>
</div>

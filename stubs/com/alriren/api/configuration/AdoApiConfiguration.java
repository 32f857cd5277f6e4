/* Stand-in for the maker's outside configuration of the bus-network API for a company; no member is called. */
package com.alriren.api.configuration;

public interface AdoApiConfiguration {
}

/*
 * Each implementation names itself by a parser code and may adjust a service API config.
 */
package com.evmevik.service.common.spi;

import com.evmevik.service.common.model.ServiceApiConfigEntity;

public interface BusinessServiceInfoParser {

	public String getParserCode();

	public ServiceApiConfigEntity modifyServiceApiConfig(ServiceApiConfigEntity serviceApiConfig);
}

package com.evmevik.service.common.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evmevik.service.common.model.ServiceApiConfigEntity;
import com.evmevik.service.common.spi.BusinessServiceInfoParser;

import org.junit.Test;

public class BusinessGatewaySpiFactoryTest {

	/**
	 * Registered in META-INF/services, as a caller of the library registers its own parsers.
	 */
	public static class TestParser implements BusinessServiceInfoParser {

		@Override
		public String getParserCode() {
			return "test";
		}

		@Override
		public ServiceApiConfigEntity modifyServiceApiConfig(ServiceApiConfigEntity serviceApiConfig) {
			return serviceApiConfig;
		}
	}

	@Test
	public void findsRegisteredParserByCode() {
		BusinessGatewaySpiFactory factory = BusinessGatewaySpiFactory.getInstance();

		assertTrue(factory.getBusinessServiceInfoParser("test") instanceof TestParser);
		assertNull(factory.getBusinessServiceInfoParser("unknown"));
	}
}

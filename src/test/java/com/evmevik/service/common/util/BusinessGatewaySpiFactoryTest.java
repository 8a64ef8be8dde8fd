/*
 * Checks that BusinessGatewaySpiFactory finds a registered parser by its parser code and returns
 * null for an unknown code. It also checks that a lookup made from another thread while the
 * parsers are still loading gets the parser too.
 */
package com.evmevik.service.common.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evmevik.service.common.model.ServiceApiConfigEntity;
import com.evmevik.service.common.spi.BusinessServiceInfoParser;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class BusinessGatewaySpiFactoryTest {

	/**
	 * Registered in META-INF/services, as a caller of the library registers its own parsers.
	 */
	public static class TestParser implements BusinessServiceInfoParser {

		static final AtomicReference<BusinessServiceInfoParser> lookupDuringLoad = new AtomicReference<>();
		static Thread otherCaller;

		/**
		 * Runs while the factory loads its parsers: a second caller asks for this parser meanwhile.
		 */
		public TestParser() throws InterruptedException {
			// The constructor runs while the factory is creating its parsers, so this thread's
			// lookup overlaps with that loading.
			otherCaller = new Thread(() -> lookupDuringLoad.set(
					BusinessGatewaySpiFactory.getInstance().getBusinessServiceInfoParser("test")));
			otherCaller.start();
			// join(500) waits at most 500 ms. If the lookup blocks until loading ends, the
			// constructor still returns, and loading can finish.
			otherCaller.join(500);
		}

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
	public void findsRegisteredParserByCode() throws InterruptedException {
		BusinessGatewaySpiFactory factory = BusinessGatewaySpiFactory.getInstance();

		assertTrue(factory.getBusinessServiceInfoParser("test") instanceof TestParser);
		assertNull(factory.getBusinessServiceInfoParser("unknown"));
		// Waits for the other thread to end before its result is read, since it may have outlived
		// the 500 ms join.
		TestParser.otherCaller.join();
		// The lookup made during loading must also have found the TestParser instead of null.
		assertTrue(TestParser.lookupDuringLoad.get() instanceof TestParser);
	}
}

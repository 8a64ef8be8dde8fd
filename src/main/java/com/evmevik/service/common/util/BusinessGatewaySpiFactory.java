/*
 * Keeps one shared factory that maps parser codes to BusinessServiceInfoParser implementations
 * found through ServiceLoader. getInstance creates the factory and records the class loader used
 * for discovery. The first lookup loads every provider under a lock and publishes the finished
 * map. Later lookups read that map without locking.
 */
package com.evmevik.service.common.util;

import com.evmevik.service.common.spi.BusinessServiceInfoParser;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.stream.StreamSupport;

public class BusinessGatewaySpiFactory {

	private static BusinessGatewaySpiFactory instance;
	private static ClassLoader spiClassLoader;
	/**
	 * Being volatile, the field lets threads on the unlocked path see the map assigned inside the
	 * lock.
	 */
	private volatile Map<String, BusinessServiceInfoParser> businessServiceInfoParsers;

	private BusinessGatewaySpiFactory() {

	}

	public static BusinessGatewaySpiFactory getInstance() {
		if (null == instance) {
			synchronized (BusinessGatewaySpiFactory.class) {
				if (null == instance) {
					instance = new BusinessGatewaySpiFactory();
					spiClassLoader = BusinessGatewaySpiFactory.class.getClassLoader();
				}
			}
		}
		return instance;
	}

	public BusinessServiceInfoParser getBusinessServiceInfoParser(String parserCode) {
		if (null != businessServiceInfoParsers) {
			// A code with no registered provider yields null.
			return businessServiceInfoParsers.get(parserCode);
		}

		synchronized (BusinessGatewaySpiFactory.class) {
			if (null == businessServiceInfoParsers) {
				// The map is filled first and published after, so the unlocked read above never
				// sees it half built.
				Map<String, BusinessServiceInfoParser> parsers = new HashMap<String, BusinessServiceInfoParser>(8);
				// Providers are loaded through the class loader that loaded this factory.
				ServiceLoader<BusinessServiceInfoParser> parserLoader = ServiceLoader
						.load(BusinessServiceInfoParser.class, spiClassLoader);
				// If two providers report the same code, the one loaded later replaces the earlier
				// one in the map.
				StreamSupport.stream(parserLoader.spliterator(), false)
						.forEach(p -> parsers.put(p.getParserCode(), p));
				businessServiceInfoParsers = parsers;
			}
		}
		return businessServiceInfoParsers.get(parserCode);
	}

}

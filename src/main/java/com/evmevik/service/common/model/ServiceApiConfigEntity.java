package com.evmevik.service.common.model;

/**
 * Configuration of a service api, handed to and returned by a BusinessServiceInfoParser.
 */
public class ServiceApiConfigEntity {

}

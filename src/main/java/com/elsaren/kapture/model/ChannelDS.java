package com.elsaren.kapture.model;

/**
 * Base data structure for channels
 */
public class ChannelDS {

}

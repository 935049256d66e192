package com.elsaren.kapture.model.message;

public class ChannelDocsRequestDS extends ResponseDS {
	
	private String channel; //The name of the channel to get docs for
	private String locale; //The locale of the user's choosing
	/**
	 * Kept as text, not a boolean; this class does not check that it holds true or false.
	 */
	private String full; // either true or false, depending on whether you get full doc or partial
	/**
	 * Batch size and offset are stored as strings and never parsed or range-checked here.
	 */
	private String batchSize;
	private String batchOffset;
	
	public ChannelDocsRequestDS() {
		
	}
	
	
	public String getChannel() {
		return channel;
	}
	
	public void setChannel(String channel) {
		this.channel = channel;
	}
	
	
	public String getLocale() {
		return locale;
	}
	
	public void setLocale(String locale) {
		this.locale = locale;
	}
	
	
	public String getFull() {
		return full;
	}
	
	public void setFull(String full) {
		this.full = full;
	}
	
	public String getBatchSize() {
		return batchSize;
	}

	public void setBatchSize(String batchSize) {
		this.batchSize = batchSize;
	}

	public String getBatchOffset() {
		return batchOffset;
	}

	public void setBatchOffset(String batchOffset) {
		this.batchOffset = batchOffset;
	}

}

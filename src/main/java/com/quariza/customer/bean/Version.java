/*
 * Holds an update's description, download link and numeric version code, with a toString that
 * prints all three.
 */
package com.quariza.customer.bean;

/**
 * 更新信息
 */
public class Version {
	private String vesion_des;
    private String link;
    /**
     * An int version code suits numeric comparison, unlike the String fields beside it.
     */
    private int version_code;

    public String getVesion_des() {
		return vesion_des;
	}
	public void setVesion_des(String vesion_des) {
		this.vesion_des = vesion_des;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public int getVersion_code() {
		return version_code;
	}
	public void setVersion_code(int version_code) {
		this.version_code = version_code;
	}
	@Override
	public String toString() {
		// The printed label reads Update, not Version, and null fields print as the text null.
		return "Update [vesion_des=" + vesion_des + ", link=" + link
				+ ", version_code=" + version_code + "]";
	}
}

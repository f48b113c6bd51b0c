// Stand-in for the Ellipse RC API, which no registry serves: one Ellipse sign-in.
package com.mincom.ellipse.rc.api.runner;

public class TestLoginCredentials
{
	private final String username, password, district, position;

	public TestLoginCredentials(String username, String password, String district, String position)
	{
		this.username = username;
		this.password = password;
		this.district = district;
		this.position = position;
	}

	public String getUsername()
	{
		return username;
	}
}

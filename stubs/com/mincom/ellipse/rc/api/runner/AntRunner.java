// Stand-in for the Ellipse RC API, which no registry serves: opens and closes one Ellipse UI session.
package com.mincom.ellipse.rc.api.runner;

import com.mincom.ellipse.rc.apiv2.MFUIV2;

public class AntRunner implements Runner
{
	private TestLoginCredentials credentials;
	private MFUIV2 mfuiv2;

	public void setCredentialOverrides(TestLoginCredentials credentials)
	{
		this.credentials = credentials;
	}

	public void setUp(String baseUrl, boolean keepOpen, Object options) throws Exception
	{
		mfuiv2 = new MFUIV2();
		if (credentials != null)
		{
			mfuiv2.setCredentials(credentials);
			mfuiv2.login();
		}
	}

	public void tearDown()
	{
		mfuiv2.close();
	}

	public MFUIV2 getMFUIV2()
	{
		return mfuiv2;
	}
}

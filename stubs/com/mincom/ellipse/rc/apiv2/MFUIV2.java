// Stand-in for the Ellipse RC API, which no registry serves: the Ellipse web UI of one session,
// open until closed, with who is logged in and the screen showing; no browser is driven.
package com.mincom.ellipse.rc.apiv2;

import com.mincom.ellipse.rc.api.runner.TestLoginCredentials;
import com.thoughtworks.selenium.SeleniumException;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

public class MFUIV2
{
	private boolean open = true;
	private boolean securityBypassed;
	private TestLoginCredentials credentials;
	private String loggedInUser;
	private String currentApplication = "";

	public void close()
	{
		open = false;
		loggedInUser = null;
	}

	private void checkOpen()
	{
		if (!open)
			throw new SeleniumException("There is no registered session with id");
	}

	public void getHome()
	{
		checkOpen();
		currentApplication = "home";
	}

	public String getCurrentApplication()
	{
		checkOpen();
		return currentApplication;
	}

	public void bypassSecurity(boolean bypass)
	{
		checkOpen();
		securityBypassed = bypass;
	}

	public void resetUI()
	{
		checkOpen();
		currentApplication = loggedInUser == null ? "" : "home";
	}

	public void logout()
	{
		checkOpen();
		loggedInUser = null;
		currentApplication = "";
	}

	public void setCredentials(TestLoginCredentials credentials)
	{
		checkOpen();
		this.credentials = credentials;
	}

	public void login()
	{
		checkOpen();
		if (credentials == null || credentials.getUsername() == null || credentials.getUsername().trim().isEmpty())
			throw new SeleniumException("login failed: no user name");
		loggedInUser = credentials.getUsername();
		currentApplication = "home";
	}

	public String getLoggedInUser()
	{
		return loggedInUser;
	}

	public void captureScreenshot(String path) throws IOException
	{
		checkOpen();
		ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "png", new File(path));
	}
}

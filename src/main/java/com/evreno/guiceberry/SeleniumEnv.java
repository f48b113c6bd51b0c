/*
 * Guice module for Selenium tests that installs the GuiceBerry module and provides one AntRunner
 * held in a field. The first request builds the runner, applies the credentials from
 * AbstractGuicedTestNGTest and sets it up. Each later request replaces it through reLogin before
 * returning it.
 */
package com.evreno.guiceberry;

import com.google.guiceberry.GuiceBerryModule;
import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.mincom.ellipse.rc.api.runner.AntRunner;
import com.evreno.testng.AbstractGuicedTestNGTest;

public final class SeleniumEnv extends AbstractModule {
	AntRunner antRunner;

	@Override
	protected void configure() {
		install(new GuiceBerryModule());
	}

	@Provides
	AntRunner getAntRunner() {
		// A failed first setup falls back to reLogin, which tears down and rebuilds the runner.
		if (antRunner == null) {

			antRunner = new AntRunner();
			try {
				Thread.sleep(300);
				antRunner.setCredentialOverrides(AbstractGuicedTestNGTest.newCredentials);
				antRunner.setUp("", false, null);
				Thread.sleep(300);
			} catch (Exception e) {
				reLogin();
			}
		}
		else
		{
			reLogin();
		}

		return antRunner;
	}
	
	private boolean browserIsOpened()
	{
		// Any exception while reaching the home page counts as the browser being closed.
		try {
			antRunner.getMFUIV2().getHome();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private void reLogin() {
		// Nothing happens before a runner exists; failures are only printed, so the field may hold
		// the old or a partly set-up runner.
		if (antRunner != null) {
			try {
				antRunner.tearDown();
				antRunner = new AntRunner();
				antRunner.setCredentialOverrides(AbstractGuicedTestNGTest.newCredentials);
				antRunner.setUp("", false, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

// Stand-in for the Ellipse RC API, which no registry serves: the type a test's runner is set as.
package com.mincom.ellipse.rc.api.runner;

public interface Runner
{
}

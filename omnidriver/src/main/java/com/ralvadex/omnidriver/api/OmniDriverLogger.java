package com.ralvadex.omnidriver.api;

import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * These are the log levels we will use, as taken from the Java logging API.
 *    SEVERE : Show error is happen and should happen regardless.
 *    WARNING: Indicates potential problem.
 *    INFO   : Basic Information.
 *    FINE   : Trace information (also debug info).
 *    FINEST : Verbose/Noisy trace information.
 *    OFF    : Turn off logging.
 */

/**
 * <code>OmniDriverLogger</code> manages the Logging object used by the OmniDriver
 * API.
 */

public class OmniDriverLogger
{
	/**
	 * The logger to use.
	 */
	private static Logger logger;

	/**
	 * Private constructor to prevent people from instantiating this class.
	 */
	private OmniDriverLogger()
	{
	}

	/**
	 * This method turns OmniDriver API logging off.
	 */
	public static void disableLogging()
	{
		// Called first so the static logger exists before its level is set.
		OmniDriverLogger.getLogger();
		OmniDriverLogger.logger.setLevel(Level.OFF);
	}

	/**
	 * This turns on logging at all levels.
	 */
	public static void enableLogging()
	{
		OmniDriverLogger.getLogger();
		OmniDriverLogger.logger.setLevel(Level.ALL);
		// Logged after the level is set to ALL, so this FINEST message passes this logger's level
		// check.
		OmniDriverLogger.logger.finest("Turned on logging...");
	}

	/**
	 * This method returns the current logger to the caller. If the logger is not
	 * instantiated, it will build it with the name "OmniDriver Logger" and
	 * logging turned off.
	 * 
	 * @see Level
	 */
	public static Logger getLogger()
	{
		// On first use the shared named logger is set to Level.OFF, overriding any level set for
		// that name elsewhere. Nothing is logged until enableLogging is called.
		if (null == OmniDriverLogger.logger)
		{
			logger = Logger.getLogger("OmniDriver Logger");
			logger.setLevel(Level.OFF);
		}
		return logger;
	}
}

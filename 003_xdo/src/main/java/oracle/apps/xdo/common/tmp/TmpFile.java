/*
 * Creates empty temporary files with hard-to-guess names. A ten-character random part is appended
 * to the caller's prefix, and then File.createTempFile is called through reflection. If reflection
 * fails with anything other than an IOException, createTmpFileJDK118 builds the name itself from
 * the prefix, a Logger timestamp and a counter. The Class objects for String and File are loaded
 * once and cached in static fields.
 */
package oracle.apps.xdo.common.tmp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

public class TmpFile
{
	public static final String RCS_ID = "$Header: TmpFile.java 115.8 2007/01/08 21:08:50 bgkim noship $";
	public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
		(RCS_ID, "oracle.apps.xdo.common.tmp");

	/**
	 * This counter is read and incremented only inside synchronized static methods, so calls
	 * cannot race on it.
	 */
	private static int mUniqueId = 0;

	static Class stringClass;
	static Class fileClass;

	private static String getRandomPrefix()
	{
		String randomSource = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
		StringBuffer sb = new StringBuffer();

		try
		{
			// If SecureRandom cannot be found, the ClassNotFoundException branch builds the ten
			// characters with Math.random instead.
			Class randomClass = Class.forName("java.security.SecureRandom");
			Method getInstance = randomClass.getMethod("getInstance",
				new Class[] { stringClass != null? stringClass: (stringClass = loadClass("java.lang.String")) });

			Object instance = getInstance.invoke(null, new Object[] { "SHA1PRNG" });

			Method nextInt = randomClass.getMethod ("nextInt", new Class[] { int.class });

			for (int i = 0; i < 10; ++i)
			{
				// nextInt(62) yields an index from 0 to 61, so any character of randomSource can
				// be chosen.
				Integer randomInt = (Integer) nextInt.invoke(instance, new Object[] { new Integer(randomSource .length()) });
				sb.append(randomSource .charAt(randomInt.intValue()));
			}
		}
		catch (final ClassNotFoundException e1)
		{
			for (int i = 0; i < 10; i++)
			{
				// Math.random()*100 gives a value from 0 to 99, which is folded into the alphabet;
				// for example, 70 % 62 = 8.
				int randomNum = (int)(Math.random() * 100);
				sb.append(randomSource .charAt(randomNum % randomSource .length()));
			}
		}
		catch (final Exception e)
		{
			for(int i=0; i<10; i++)
			{
				int randomNum = (int)(Math.random() * 100);
				 sb.append(randomSource .charAt(randomNum % randomSource .length()));
			}
		}

		return sb.toString();
	}

	public synchronized static File createTmpFile(String prefix, String suffix, String fileDirectory) throws IOException
	{
		Object tmpFileObj = null;

		// A null prefix becomes the text "null" before the random part is added.
		prefix = prefix + getRandomPrefix();

		try
		{
			Class fileType = Class.forName ("java.io.File");
			Method createTempFile = fileType.getMethod ("createTempFile",
				new Class[] {
					stringClass != null? stringClass: (stringClass = loadClass("java.lang.String")),
					stringClass != null? stringClass: (stringClass = loadClass("java.lang.String")),
					fileClass != null? fileClass: (fileClass = loadClass("java.io.File"))
			});

			tmpFileObj = createTempFile.invoke (null, new Object[] { prefix, suffix, new File (fileDirectory) });
		}
		catch (final Exception e)
		{
			// An IOException thrown by createTempFile itself comes back wrapped in an
			// InvocationTargetException, so it also takes the fallback path.
			if(e instanceof IOException)
			{
				throw((IOException)e);
			}
			// Otherwise, it must be NoSuchMethodException, IllegalAccessException,
			// IllegalArgumentException, InvocationTargetException, SecurityException

			tmpFileObj = createTmpFileJDK118 (prefix, suffix, fileDirectory);
		}

		return ((File)tmpFileObj);
	}

	private synchronized static File createTmpFileJDK118(String prefix, String sufix, String tmpDir) throws IOException
	{
		if(sufix == null) 
		{
			sufix = ".tmp";
		}

		// The separator is added only when it is missing, so "/tmp" and "/tmp/" give the same
		// path.
		if(!tmpDir.endsWith(File.separator))
		{
			tmpDir += File.separator;
		}
		tmpDir += prefix + Logger.getTimeStampStr() + mUniqueId + sufix;
		mUniqueId++;


		File f = new File(tmpDir);
		// Opening and closing the stream creates an empty file, or truncates an existing file with
		// that name.
		new FileOutputStream(f).close();
		return(f);
	}

	static Class loadClass(String fullyQualifiedClassName)
	{
		try {
			return Class.forName(fullyQualifiedClassName);
		} catch (ClassNotFoundException cause) {
			// Errors are not caught by createTmpFile's catch of Exception, so this one propagates.
			throw new NoClassDefFoundError(cause.getMessage());
		}
	}

	
}

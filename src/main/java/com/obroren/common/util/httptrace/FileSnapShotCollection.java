package com.obroren.common.util.httptrace;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Snapshot collection kept as files in a base directory, indexed by a
 * properties file.
 */

public class FileSnapShotCollection extends SnapShotCollection {

	/** name of the properties file in the base directory */
	public static final String PROP_NAME = "snapshot.properties";

	/** base directory */
	private String base =  null;

	/**
	 * Construct a new FileSnapShotCollection using a maximum
	 * of maxSize snapshots per url.
	 *
	 * @param maxSize maximum size of list of snapshots per URL
	 *
	 */
	public FileSnapShotCollection(int maxSize) {
		super(maxSize);
	}

	public String getBase() {
		return base;
	}

	/**
	 * Set the base directory and clear the collection.
	 *
	 * @param base base directory
	 * @throws IllegalArgumentException if base is not a directory
	 */
	public void setBase(String base) throws IllegalArgumentException {
		// The trailing separator lets file names be appended directly to base.
		if (!base.endsWith(File.separator))
			base= base+ File.separator;
		this.base= base;
		// The collection is cleared and base is stored before the directory check, so an invalid
		// base still empties the collection.
		clear();
		if (!(new File(base)).isDirectory())
			throw new IllegalArgumentException("Not a dir: " + base);


	}

	public synchronized String allocFile() {
		String fn= super.allocFile();
		// The name from the superclass is relative; prefixing it with base makes it a path inside
		// the directory.
		return base+ fn;
	}

	public String getPropfile() {
		return base + PROP_NAME;
	}

	/**
	 * Load the snapshots listed in the properties file of the base
	 * directory. Each value is "date;url;status;filename".
	 *
	 * @throws IllegalArgumentException
	 * @throws ParseException
	 * @throws IOException
	 */
	public void readProps() throws IllegalArgumentException,
			ParseException,
			IOException
	{
		File bf= new File(base);

		File ins= new  File(bf, PROP_NAME);
		if (!ins.isFile())
			throw new IllegalArgumentException("No properties at "+base+PROP_NAME);
		if (!ins.canRead())
			throw new IllegalArgumentException("Cannot read "+base+PROP_NAME);
		FileInputStream instr = new FileInputStream(ins);
		InputStream pinstr= new BufferedInputStream(instr);

		Properties props= new Properties();
		// The file is closed once loaded, also when loading or a later entry fails.
		try {
			props.load(pinstr);
		} finally {
			pinstr.close();
		}
		// Property keys are ignored and only the values are parsed; iteration order is
		// unspecified.
		for (Iterator it = props.values().iterator();
			it.hasNext();)
		{
			String v= (String) it.next();
			// StringTokenizer merges adjacent ';' separators, so an empty field shifts the later
			// ones. Tokens after the fourth are ignored.
			StringTokenizer st = new StringTokenizer(v, ";");
			if (!st.hasMoreTokens())
				throw new IllegalArgumentException("missing date: "+v);
			String date= st.nextToken();
			if (!st.hasMoreTokens())
				throw new IllegalArgumentException("missing url: "+v);
			String url = st.nextToken();
			if (!st.hasMoreTokens())
				throw new IllegalArgumentException("missing status: "+v);
			String statusText = st.nextToken();
			if (!st.hasMoreTokens())
				throw new IllegalArgumentException("missing filename: "+v);
			String fn= st.nextToken();

			// A status that is not an integer throws NumberFormatException.
			int status= Integer.parseInt(statusText);
			// Only status 200 entries must have a file on disk. A relative name is resolved
			// against base and stored in its resolved form.
			if (status == HttpURLConnection.HTTP_OK) {
				File file = new File(fn);

				if (!file.isAbsolute()) {
					fn= base+ fn;
					file= new File(fn);
				}
				if (!file.exists())
					throw new IllegalArgumentException("cannot read filename: "+fn);
			}


			SnapShot ss= new SnapShot(
				url,
				date,
				status,
				fn
			);
			addSnapShot(url, ss);
		}
	}

	public void generateDump(PrintWriter pw) {
		super.generateDump(pw);
		pw.println("base="+base+"<br>");


	}

	protected OutputStream openPropertyStream() throws IOException{
		File bf= new File(base);

		File outf= new  File(bf, PROP_NAME);
		// Any existing index is deleted first. If deletion fails, an IllegalArgumentException is
		// thrown rather than an IOException.
		if (outf.exists() && ! outf.delete())
			throw new IllegalArgumentException("cannot write to "+base+PROP_NAME);

		FileOutputStream outstr = new FileOutputStream(outf);

		return new BufferedOutputStream(outstr);
	}


	protected void closePropertyStream(OutputStream out) throws IOException {
		out.close();

	}

	public void writeSnapShot(SnapShot ss) throws IOException {
		// Each snapshot writes its own contents.
		ss.writeContents();

	}

}

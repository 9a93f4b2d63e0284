/*
 * Keeps one shared collection of HTML page contents, at most MAX_URL snapshots per URL, and prints
 * them to standard output. putNameContent turns a stream or string into a SnapShot with a freshly
 * allocated file name. It adds the snapshot to the inherited map and records its date per URL in
 * the static hashDateURL. writeAllSnapShot then walks that date map and prints each URL's
 * snapshot, looked up by that date.
 */
package com.obroren.common.util.httptrace;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class HTMLCollection extends SnapShotCollection {
  private static HashMap hashDateURL = null;
  private static HTMLCollection instance = null;
  private static HTMLCollection previnstance = null;
  static final int MAX_URL = 75;

  private HTMLCollection(){
     super(MAX_URL);
   }

  public static HTMLCollection getHTMLCollection() {
  	
	  // The constructor is private, so this first call is the only path to an instance, and
	  // hashDateURL always exists before any instance method reads it.
	  if (instance == null) {
		hashDateURL = new HashMap();
		
	  	instance = new HTMLCollection();
	  }
	  return instance;
 }

 /**
  * Returns null for malformed text instead of throwing.
  */
 private URL makeURL (String smallurl) {
 	URL u = null;
 	try {
		 u = new URL(smallurl);
 	} catch (MalformedURLException mfuer) {
 		/* never mind ...*/
 	}
 	return u;
 }

  public void putNameContent (String name, String contenttype, InputStream in) {
  	putNameContent(name, contenttype, getContents(in));
  }

  public void putNameContent(String urlname, String contenttype, String parsebleinfo) {
  	urlname= urlname.trim();
  	// Names without ".htm" anywhere, which also matches ".html", are silently ignored.
  	if (urlname.indexOf(".htm") == -1)
  		return ;
  	URL u = makeURL(urlname); 
  	SnapShot ss = new SnapShot(u, allocFile(), parsebleinfo.toCharArray());
  	// The key comes from the snapshot's URL rather than the given name, so writeSnapShot(String)
  	// must be called with that form.
  	urlname = ss.getURL();
  	urlname= urlname.trim();
  	// Overwrites any earlier date for the same URL, so only the newest snapshot per URL gets
  	// printed.
  	hashDateURL.put(urlname, ss.getDate());
  	addSnapShot(urlname, ss);
  }

  public void writeAllSnapShot() {
  	if (hashDateURL != null) {
  		Iterator sit = hashDateURL.keySet().iterator();
  		System.out.println("<--- cut the following and send to Example Vendor");
  		while (sit.hasNext()) {
  			try {
  				// Errors are swallowed per URL, so one failure does not stop the rest.
  				writeSnapShot(sit.next().toString());
  			} catch (Exception e) {
  				
  			}
  		}
	System.out.println("<--- cut the above into file ");
  	}	
  }

  public void writeSnapShot (String url) throws IOException {
  	if (url != null) {
  		url = url.trim();
  		if (hashDateURL.containsKey(url)){
  			SnapShot ss = findSnapShot(url, (Date)hashDateURL.get(url));
  			writeSnapShot(ss);
  		}
  	}	
  }

  public void writeSnapShot (SnapShot ss) throws IOException {
  	String result = ss.toString();
  	System.out.println(result);
  	System.out.println(new String(ss.getContents()));
  }

  private String getContents (InputStream in) {

		StringBuffer txtcontents = new StringBuffer();
		try{
			BufferedReader datain = new BufferedReader(new InputStreamReader(in));
			String line=null;

			// readLine strips line endings, so lines are joined with no separator; after an
			// IOException, the text read so far is returned.
			while((line=datain.readLine()) != null) {
				txtcontents.append(line);
			}
		}catch(IOException ioe) {
			/* do nothing */
		}
		return txtcontents.toString();
  }

  /**
   * Example: getTextUpto("Title - Site", "-") gives "Title"; if removetext is absent, all is
   * returned untrimmed.
   */
  public static String getTextUpto(String all, String removetext) {
  	int loc=all.indexOf(removetext);

  	if (loc != -1) {
  		return all.substring(0, loc).trim();
  	}

  	return all;
  }

  protected OutputStream openPropertyStream() throws IOException {
  	// genProperties writes its index to the console, and closePropertyStream does nothing, so
  	// System.out stays open.
  	return System.out;
  }  

  protected void closePropertyStream(OutputStream out) throws IOException {
  }
}

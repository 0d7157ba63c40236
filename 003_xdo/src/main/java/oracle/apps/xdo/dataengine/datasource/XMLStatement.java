/*
 * Runs one XML data source and returns its rows as an XMLResultSet. execute chooses a reader from
 * the data source type and url, then loads the XML. An optional expressionPath XPath, with $name
 * bind variables replaced by quoted values, can narrow the XML before it is parsed. A file url is
 * opened through java.net.URL. Other sources are fetched by HTTP GET or POST with the web-service
 * parameters and cached in a temp file recorded on the DataSource, so a later execute on the same
 * source rereads that file instead of calling the service again.
 */
package oracle.apps.xdo.dataengine.datasource;

import java.util.Iterator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.dataengine.BindAttribute;
import oracle.apps.xdo.dataengine.DEUtil;
import oracle.apps.xdo.dataengine.DataSource;
import oracle.apps.xdo.dataengine.datasource.http.HTTPParameter;
import oracle.apps.xdo.dataengine.datasource.xml.XMLDataSource;
import oracle.apps.xdo.dataengine.datasource.xml.XMLResultSet;
import oracle.apps.xdo.delivery.http.HTTPClient;
import oracle.apps.xdo.delivery.http.HTTPRequest;
import oracle.apps.xdo.delivery.http.HTTPResponse;
import oracle.apps.xdo.delivery.http.HTTPUtil;

/**
 *  Generate xml data using xml parser
 *
 *
 */
public class XMLStatement
{
    public static final String RCS_ID = "$Header: XMLStatement.java 115.7 2006/08/30 18:28:07 devuser noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, 
                                       "oracle.apps.xdo.dataengine.datasource");

    /**
     * _ds supplies the parameters, bind variables, web-service parameters and cached temp file
     * path; _rs holds the result set built by the last execute method that reached it.
     */
    DataSource _ds;
    XMLResultSet _rs;

    public XMLStatement(DataSource ds)
    {
        _ds = ds;
    }

    /**
     * The url test trims and lowercases first, so type xml with url " FILE:data.xml " goes to
     * executeURL. The returned result set is still being filled by a background parse, so rows
     * arrive as the caller calls next().
     */
    public XMLResultSet execute() throws Exception
    {
        // A file url is read directly; an http url and a webService source go through HTTP.
        if (_ds.getDataSourceType().equals("xml") &&
            _ds.getParameter("url").trim().toLowerCase().startsWith("file"))
            executeURL();
        else
            executeHTTP();
        return _rs;
    }
    /**
     * Reads XML from the local path in the location parameter and filters it like the other
     * readers, but wraps bind values in plain single quotes. Exceptions are only logged, so _rs
     * keeps its earlier value.
     */
    private void executeXML()  throws Exception
    {
      try {
          String location = _ds.getParameter("location");
          Logger.log("Data Source: XML Location: " + location, Logger.STATEMENT);
          FileInputStream fileXmlInput = new FileInputStream(new File(location));
          XMLDataSource xmlDataSource = new XMLDataSource();
           // Set Inputstream
          xmlDataSource.setXmlData(fileXmlInput);
          String expressionPath = _ds.getParameter("expressionPath");
          
          // apply bind variable list
          if(expressionPath !=null && expressionPath.indexOf("$")>=0)
          {
            // Set bind variable values 
            Iterator iterator = _ds.getBindVariableList();
            // Each $name token is replaced by the bind value in single quotes; for example
            // [DEPTNO=$d] with d=10 becomes [DEPTNO='10'].
            while (iterator.hasNext())
            {
                BindAttribute bindAttribute = (BindAttribute)iterator.next();
                expressionPath = DEUtil.replace(expressionPath, 
                    "$" + bindAttribute.name, "'" + bindAttribute.value +"'");
            }            
          }
          // The filter has to be set before execute, because setFilter swaps the stream that the
          // parse thread will read.
          if(expressionPath!=null && expressionPath.trim().length()>0)
              xmlDataSource.setFilter(expressionPath);
          _rs = xmlDataSource.execute();
          
      } catch(Exception ex ){Logger.log(ex);}
    }
    
    
    /**
     * Builds an XPath string literal for value; XPath 1.0 literals have no escape character, so
     * the quote style depends on the content. No apostrophe gives 'value'; an apostrophe but no
     * double quote gives "value". When both are present the result is a concat() call, so a'b"c
     * becomes concat('a', "'", 'b"c').
     */
    private static String quoteLiteral(String value)
    {
        if (value.indexOf('\'') < 0)
            return "'" + value + "'";
        if (value.indexOf('"') < 0)
            return "\"" + value + "\"";
        StringBuffer sb = new StringBuffer("concat('");
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            // Closing the single-quoted piece, inserting "'" and reopening keeps every other
            // character, double quotes included, inside single-quoted pieces.
            if (c == '\'')
                sb.append("', \"'\", '");
            else
                sb.append(c);
        }
        sb.append("')");
        return sb.toString();
    }

    /**
     * Fetches the XML once per DataSource. The first call sends the request and keeps the body in
     * a temp file whose path is set on _ds, and later calls read that file. Any exception is
     * logged and rethrown.
     */
    private void executeHTTP() throws Exception
    {
        InputStream fileXmlInput = null;
        try
        {
            if(_ds.getTempFile()==null)
            {
                String url = _ds.getParameter("url").trim();
                String httpMethod = _ds.getParameter("http");
                String userName = _ds.getParameter("username");
                String password = _ds.getParameter("password");
            
                // Each web-service parameter becomes a {name, value} pair in the form HTTPUtil
                // takes for both GET and POST.
                Vector vHTTPParams = new Vector(1);
                for (int i=0;i<_ds.getWSParameters().size();i++)
                {
                    HTTPParameter httpParam = (HTTPParameter) _ds.getWSParameters().elementAt(i);
                    vHTTPParams.addElement(new String[]{httpParam.name, httpParam.value});            
                }                
                
                HTTPRequest httpRequest = null;
                if (httpMethod.equalsIgnoreCase("GET"))
                { 
                    httpRequest = new HTTPRequest(url+HTTPUtil.generateGetParameter(vHTTPParams, "UTF-8"), 
                                                    "GET");
                }
                else if (httpMethod.equalsIgnoreCase("POST"))
                {
                    httpRequest = new HTTPRequest(url, "POST");
                    // Chunking is off, so the body is sent with the explicit Content-Length taken
                    // from in.available() before anything is read.
                    httpRequest.setIsChunked(false);
                    // generate parameters for POST method
                    InputStream in = HTTPUtil.generatePostParameter(vHTTPParams, "utf-8");
                    httpRequest.setBody(in);  
                    httpRequest.setContentLength(in.available());
                }            
                
                // Basic authentication is added only for a non-blank user name; the password is
                // passed as given.
                if (userName!=null && userName.trim().length()>0)
                    httpRequest.setBasicAuthentication(userName, password);
                
                HTTPClient httpClient = new HTTPClient();
                HTTPResponse  httpResponse = httpClient.submitRequest(httpRequest);
                byte[] xmlData = httpResponse.getBody();
                
                // The body bytes are already in memory, so the connection is closed before they
                // are written out.
                httpClient.closeRequest();
                String tempFile =DEUtil.getXDOTempFile();

                // With no temp file path the body is parsed from memory and nothing is recorded on
                // _ds, so the next execute sends the request again.
                if(tempFile!=null)
                {
                    FileOutputStream fileXmlTemp = new FileOutputStream(tempFile);
                    fileXmlTemp.write(xmlData);
                    fileXmlTemp.close();
                    // Recording the path on _ds is what lets later calls skip the request.
                    _ds.setTempfile(tempFile);
                    fileXmlInput = new FileInputStream(tempFile);
                }
                else
                    fileXmlInput = new ByteArrayInputStream(xmlData);
            }
            else
                fileXmlInput = new FileInputStream(_ds.getTempFile());


            XMLDataSource xmlDataSource = new XMLDataSource();
            // Set Inputstream
            xmlDataSource.setXmlData(fileXmlInput);
            String expressionPath = _ds.getParameter("expressionPath");

          // apply bind variable list
          if(expressionPath !=null && expressionPath.indexOf("$")>=0)
          {
            // Set bind variable values 
            Iterator iterator = _ds.getBindVariableList();
            while (iterator.hasNext())
            {
                BindAttribute bindAttribute = (BindAttribute)iterator.next();
                // quoteLiteral keeps values with apostrophes valid, so $name with value O'Brien
                // becomes "O'Brien".
                expressionPath = DEUtil.replace(expressionPath, 
                    "$" + bindAttribute.name, quoteLiteral(String.valueOf(bindAttribute.value)));
            }            
          }

            
            if(expressionPath!=null && expressionPath.trim().length()>0)
                xmlDataSource.setFilter(expressionPath);
            _rs = xmlDataSource.execute();
            // After filtering, the original stream has been read fully into memory and can be
            // closed. Without a filter the parse thread is still reading it, so it is left open
            // here.
            if(expressionPath!=null && expressionPath.trim().length()>0)
                fileXmlInput.close();
        }
        catch (Exception e )
        {
            Logger.log(e);
            throw e;
        }
    }
    
    /**
     * Opens the url with java.net.URL and filters the stream the same way as executeHTTP, with no
     * caching. Exceptions are logged and rethrown.
     */
    private void executeURL()  throws Exception
    {
      try {
          URL url = new URL(_ds.getParameter("url").trim());
          InputStream fileXmlInput = url.openStream();

          XMLDataSource xmlDataSource = new XMLDataSource();
           // Set Inputstream
          xmlDataSource.setXmlData(fileXmlInput);
          String expressionPath = _ds.getParameter("expressionPath");

          // apply bind variable list
          if(expressionPath !=null && expressionPath.indexOf("$")>=0)
          {
            // Set bind variable values 
            Iterator iterator = _ds.getBindVariableList();
            while (iterator.hasNext())
            {
                BindAttribute bindAttribute = (BindAttribute)iterator.next();
                expressionPath = DEUtil.replace(expressionPath, 
                    "$" + bindAttribute.name, quoteLiteral(String.valueOf(bindAttribute.value)));
            }            
          }


          if(expressionPath!=null && expressionPath.trim().length()>0)
              xmlDataSource.setFilter(expressionPath);
          _rs = xmlDataSource.execute();
          
      } catch(Exception ex ){Logger.log(ex); throw ex;}
    }
    
}

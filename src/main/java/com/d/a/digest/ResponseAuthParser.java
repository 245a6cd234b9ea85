/*
 * Pulls the rspauth value out of a directive byte sequence: the constructor parses the bytes with
 * DirectiveList, then scans the directives. A parse failure or a missing rspauth raises
 * SaslException, which the constructor swallows, so getResponseValue then returns null.
 */
package com.d.a.digest;

import java.util.Iterator;

import org.apache.harmony.javax.security.sasl.SaslException;

/**
 * Parser for the "rspauth" directive of a response.
 *
 */
final class ResponseAuthParser
{
  private String responseValue = null;
  
  ResponseAuthParser(byte[] bytes)
  {
    DirectiveList directiveList = new DirectiveList(bytes);
    try
    {
      directiveList.parse();
      parseDirectives(directiveList);
    }
    catch (SaslException ignored) {}
  }
  
  private void parseDirectives(DirectiveList directiveList)
    throws SaslException
  {
    Iterator iterator = directiveList.getIterator();
    while (iterator.hasNext())
    {
      Directive directive = (Directive)iterator.next();
      // When rspauth appears more than once, the last value wins.
      if (directive.getName().equals("rspauth")) {
        this.responseValue = directive.getValue();
      }
    }
    if (this.responseValue == null) {
      throw new SaslException("Missing response-auth directive.");
    }
  }
  
  public final String getResponseValue()
  {
    return this.responseValue;
  }
}

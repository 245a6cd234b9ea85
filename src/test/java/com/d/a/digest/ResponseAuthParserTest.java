package com.d.a.digest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ResponseAuthParserTest {

    @Test
    public void readsTheResponseAuthDirective() {
        byte[] response = "qop=auth, rspauth=\"ea40f60335c427b5527b84dbabcdfffd\",,x=\"a\\\"b\"".getBytes();
        assertEquals("ea40f60335c427b5527b84dbabcdfffd", new ResponseAuthParser(response).getResponseValue());
    }

    @Test
    public void malformedOrMissingDirectiveGivesNoValue() {
        assertNull(new ResponseAuthParser("rspauth=\"abc".getBytes()).getResponseValue());
        assertNull(new ResponseAuthParser("qop=auth".getBytes()).getResponseValue());
    }
}

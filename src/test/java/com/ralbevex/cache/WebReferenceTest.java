/*
 * Checks WebReference: its status checks, equality over the fields it names, copy and toString,
 * and its round trips through JAXB and Java serialization.
 */
package com.ralbevex.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;

import javax.xml.bind.JAXBContext;

import org.junit.Test;

/**
 * Each test builds its own objects, and no state is shared between tests apart from what JAXB and
 * the WebReference class itself hold.
 */
public class WebReferenceTest {

	/**
	 * Each call builds a new instance with the same values, so a test can compare a result against
	 * a fresh page() instead of an object it may have changed.
	 */
	private static WebReference page() {
		WebReference wr = new WebReference();
		wr.setResolvedURL("/home");
		wr.setHttpstatus(200);
		wr.setTemplate("Layout");
		wr.setPatternid(7L);
		wr.setDefault(true);
		// Dates are fixed millisecond values, so equality and both round trips do not depend on
		// the clock.
		wr.setModifieddate(new Date(1000L));
		wr.setWebreferenceURL("/Home");
		wr.setStartDate(new Date(2000L));
		return wr;
	}

	@Test
	public void statusChecksFollowHttpstatus() {
		WebReference wr = new WebReference();
		wr.setHttpstatus(301);
		// The test expects 301 to count as a permanent redirect and 302 as a temporary one. It
		// expects 307 not to count as a redirect at all, and 404 to count as not found.
		assertTrue(wr.isPermanentRedirect() && wr.isRedirect() && !wr.isTemporaryRedirect());
		wr.setHttpstatus(302);
		assertTrue(wr.isTemporaryRedirect() && wr.isRedirect() && !wr.isPermanentRedirect());
		wr.setHttpstatus(307);
		assertFalse(wr.isRedirect());
		wr.setHttpstatus(404);
		assertTrue(wr.isNotFound() && !wr.isRedirect());
	}

	@Test
	public void equalityCoversTheNamedFieldsOnly() {
		WebReference a = page();
		WebReference b = page();
		// Changing webreferenceURL leaves the objects equal with equal hash codes, which shows
		// that field is outside equality. Changing the template breaks equality.
		b.setWebreferenceURL("/other");
		assertEquals(a, b);
		assertEquals(a.hashCode(), b.hashCode());
		b.setTemplate("Other");
		assertNotEquals(a, b);
	}

	@Test
	public void copyCarriesEveryField() {
		WebReference copy = page().copy();
		assertEquals(page(), copy);
		// The webreferenceURL and start date are checked one by one, because assertEquals would
		// pass even if copy dropped a field that equality ignores.
		assertEquals("/Home", copy.getWebreferenceURL());
		assertEquals(new Date(2000L), copy.getStartDate());
		// page() sets no web root, so the host part of the string is expected to print as null.
		assertEquals("/home  status: 200  host: null", copy.toString());
	}

	@Test
	public void roundTripsThroughXmlAndJavaSerialization() throws Exception {
		JAXBContext context = JAXBContext.newInstance(WebReference.class);
		StringWriter xml = new StringWriter();
		context.createMarshaller().marshal(page(), xml);
		WebReference fromXml = (WebReference) context.createUnmarshaller().unmarshal(new StringReader(xml.toString()));
		assertEquals(page(), fromXml);
		// The field that equality ignores is checked separately, to show that JAXB also carries
		// it.
		assertEquals("/Home", fromXml.getWebreferenceURL());

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// writeObject only succeeds if WebReference and every field it serializes are
		// Serializable.
		new ObjectOutputStream(bytes).writeObject(page());
		Object read = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(page(), read);
	}
}

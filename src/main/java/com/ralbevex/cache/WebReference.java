/*
 * Carries the outcome of resolving a requested web address as a serializable, XML-bindable bean.
 * It holds the status to send, the URL that actually serves the page, the asset, template and
 * wrapper behind it, an optional redirect target and an optional start and end date window.
 * Callers fill it through setters, and the redirect and not-found checks all derive from
 * httpstatus alone. equals and hashCode cover the same sixteen fields and leave out
 * webreferenceURL, fieldIndex, startDate and endDate, so references that differ only in those
 * compare equal and hash alike. copy() builds a new instance field by field and shares the same
 * Date and String objects.
 */
package com.ralbevex.cache;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB creates instances through the implicit public no-argument constructor, and copy() uses it
 * too. If a constructor with arguments is added, a no-argument one must be kept.
 */
@XmlRootElement(name = "WebReference")
public final class WebReference implements Serializable {

    /**
     * Host value that toString labels as host; it takes part in equality, unlike webreferenceURL.
     */
    private String webRoot;

    /**
     * This is the CORRECT page URL for the page requested.  It can be different from the URL requested when the user does NOT enter the correct URL, but still
     * gets the right page.
     */
    private String webreferenceURL;

    /** This is the 'http status' to return to the browser */
    private int httpstatus;

    /**
     * The real URL to pass on to the web server
     */
    private String resolvedURL;

    private String assetid;

    private String assettype;

    private String field;
    private String fieldIndex;
    private long patternid;
    private boolean isDefault;
    private String devicegroup;

    private String template;

    private String wrapper;

    private String params;

    /**
     * modifieddate and createddate both take part in equality, so two references built with
     * different timestamps are unequal even when every other field matches.
     */
    private Date modifieddate;

    private Date createddate;

    //http status 301, 302
    private String redirectURL;
    private String redirectWebRoot;
    
    /**
     * Start and end dates are only stored and copied here; nothing in this class checks any date
     * against them.
     */
    private Date startDate = null;
    private Date endDate = null;

    /**
     * This is the CORRECT page URL for the page requested.  It can be different from the URL requested when the user does NOT enter the correct URL, but still
     * gets the right page.
     *
     */
    public String getWebreferenceURL() {
        return webreferenceURL;
    }

    public void setWebreferenceURL(String webreferenceURL) {
        this.webreferenceURL = webreferenceURL;
    }

    /**
     * This is the 'http status' to return to the browser
     */
    public int getHttpstatus() {
        return httpstatus;
    }

    public void setHttpstatus(int httpstatus) {
        this.httpstatus = httpstatus;
    }

    /**
     * The real URL to pass on to the web server
     */
    public String getResolvedURL() {
        return resolvedURL;
    }

    public void setResolvedURL(final String resolvedURL) {
        this.resolvedURL = resolvedURL;
    }

    public boolean isPermanentRedirect() {
        return httpstatus == 301;
    }

    public boolean isTemporaryRedirect() {
        return httpstatus == 302;
    }

    public boolean isNotFound() {
        return httpstatus == 404;
    }

    /**
     * True only for 301 or 302, so other 3xx codes such as 307 give false, and so does 404, which
     * has its own check.
     */
    public boolean isRedirect() {
        return isPermanentRedirect() || isTemporaryRedirect();
    }

    @Override
    public String toString() {
        // Example: resolvedURL "/home", status 200 and no webRoot give "/home  status: 200  host:
        // null"; null fields print as the word null.
        return resolvedURL + "  status: " + httpstatus + "  host: " + webRoot;
    }

    public String getAssetid() {
        return assetid;
    }

    public void setAssetid(String assetid) {
        this.assetid = assetid;
    }

    public String getAssettype() {
        return assettype;
    }

    public void setAssettype(String assettype) {
        this.assettype = assettype;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public long getPatternid() {
        return patternid;
    }

    public void setPatternid(long patternid) {
        this.patternid = patternid;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * This setter pairs with isDefault() rather than a get-prefixed getter, so the bean property
     * is named default.
     */
    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getDevicegroup() {
        return devicegroup;
    }

    public void setDevicegroup(String devicegroup) {
        this.devicegroup = devicegroup;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getWrapper() {
        return wrapper;
    }

    public void setWrapper(String wrapper) {
        this.wrapper = wrapper;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public Date getModifieddate() {
        return modifieddate;
    }

    public void setModifieddate(Date modifieddate) {
        this.modifieddate = modifieddate;
    }

    @Override
    public boolean equals(Object o) {
        // Requires the exact same runtime class, and the class is final, so only another
        // WebReference can match.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WebReference that = (WebReference) o;

        if (httpstatus != that.httpstatus) return false;
        if (isDefault != that.isDefault) return false;
        if (patternid != that.patternid) return false;
        // Each field uses a null-aware comparison: two nulls match, and null against a value does
        // not.
        if (assetid != null ? !assetid.equals(that.assetid) : that.assetid != null) return false;
        if (assettype != null ? !assettype.equals(that.assettype) : that.assettype != null) return false;
        if (field != null ? !field.equals(that.field) : that.field != null) return false;
        if (webRoot != null ? !webRoot.equals(that.webRoot) : that.webRoot != null) return false;
        if (modifieddate != null ? !modifieddate.equals(that.modifieddate) : that.modifieddate != null) return false;
        if (params != null ? !params.equals(that.params) : that.params != null) return false;
        if (resolvedURL != null ? !resolvedURL.equals(that.resolvedURL) : that.resolvedURL != null) return false;
        if (template != null ? !template.equals(that.template) : that.template != null) return false;
        if (wrapper != null ? !wrapper.equals(that.wrapper) : that.wrapper != null) return false;
        if (createddate != null ? !createddate.equals(that.createddate) : that.createddate != null) return false;
        if (devicegroup != null ? !devicegroup.equals(that.devicegroup) : that.devicegroup != null) return false;
        if (redirectURL != null ? !redirectURL.equals(that.redirectURL) : that.redirectURL != null) return false;
        if (redirectWebRoot != null ? !redirectWebRoot.equals(that.redirectWebRoot) : that.redirectWebRoot != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Must hash exactly the fields compared in equals so that equal objects share a hash; a
        // field added to one method has to be added to the other.
        int result = webRoot != null ? webRoot.hashCode() : 0;
        result = 31 * result + httpstatus;
        result = 31 * result + (resolvedURL != null ? resolvedURL.hashCode() : 0);
        result = 31 * result + (assetid != null ? assetid.hashCode() : 0);
        result = 31 * result + (assettype != null ? assettype.hashCode() : 0);
        result = 31 * result + (field != null ? field.hashCode() : 0);
        // Folds the long into an int: patternid 5 gives 5, and 1L<<32 gives 1 because its high
        // word 1 is XORed into a zero low word.
        result = 31 * result + (int) (patternid ^ (patternid >>> 32));
        result = 31 * result + (isDefault ? 1 : 0);
        result = 31 * result + (template != null ? template.hashCode() : 0);
        result = 31 * result + (wrapper != null ? wrapper.hashCode() : 0);
        result = 31 * result + (params != null ? params.hashCode() : 0);
        result = 31 * result + (modifieddate != null ? modifieddate.hashCode() : 0);
        result = 31 * result + (createddate != null ? createddate.hashCode() : 0);
        result = 31 * result + (devicegroup != null ? devicegroup.hashCode() : 0);
        result = 31 * result + (redirectURL != null ? redirectURL.hashCode() : 0);
        result = 31 * result + (redirectWebRoot != null ? redirectWebRoot.hashCode() : 0);
        return result;
    }

    public void setCreateddate(final Date createddate) {
        this.createddate = createddate;
    }

    public Date getCreateddate() {
        return createddate;
    }

    public String getFieldIndex() {
        return fieldIndex;
    }

    public void setFieldIndex(final String fieldIndex) {
        this.fieldIndex = fieldIndex;
    }

    public String getWebRoot() {
        return webRoot;
    }

    public void setWebRoot(final String webRoot) {
        this.webRoot = webRoot;
    }

    public String getRedirectURL() {
        return redirectURL;
    }

    public void setRedirectURL(final String redirectURL) {
        this.redirectURL = redirectURL;
    }

    public String getRedirectWebRoot() {
        return redirectWebRoot;
    }

    public void setRedirectWebRoot(final String redirectWebRoot) {
        this.redirectWebRoot = redirectWebRoot;
    }

    public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/**
	 * Shallow copy: each Date is shared with this instance, so mutating a Date obtained through
	 * one object's getter also changes the other. Every declared field is carried over, including
	 * those left out of equals.
	 */
	public WebReference copy() {
		WebReference wr = new WebReference();
		wr.setAssetid(assetid);
		wr.setAssettype(assettype);
		wr.setDefault(isDefault);
		wr.setField(field);
		wr.setFieldIndex(fieldIndex);
		wr.setWebRoot(webRoot);
		wr.setHttpstatus(httpstatus);
		wr.setRedirectURL(redirectURL);
		wr.setRedirectWebRoot(redirectWebRoot);
		wr.setModifieddate(modifieddate);
		wr.setParams(params);
		wr.setPatternid(patternid);
		wr.setStartDate(startDate);
		wr.setEndDate(endDate);
		wr.setDevicegroup(devicegroup);
		wr.setResolvedURL(resolvedURL);
		wr.setWebreferenceURL(webreferenceURL);
		wr.setTemplate(template);
		wr.setWrapper(wrapper);
		wr.setCreateddate(createddate);
		return wr;
	}
}

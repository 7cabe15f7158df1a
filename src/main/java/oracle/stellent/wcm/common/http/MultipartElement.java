package oracle.stellent.wcm.common.http;

/**
 * One part of a multipart request, as returned by an IMultipartIterator.
 */
public class MultipartElement
{
}

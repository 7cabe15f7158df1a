/*
 * Steps through multipart elements one at a time; reading may throw IOException.
 */
package oracle.stellent.wcm.common.http;

import java.io.IOException;

public interface IMultipartIterator
{
  MultipartElement getNextElement() throws IOException;
}

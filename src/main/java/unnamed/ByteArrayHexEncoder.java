/*
 * Encodes a byte array as lowercase hexadecimal, with two characters for each byte, and stores the
 * result in the public hex field when the object is constructed.
 */
package unnamed;

public final class ByteArrayHexEncoder
{
    public final String hex;
    
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
    
    public ByteArrayHexEncoder( byte[] bin )
    {
        if ( bin == null )
            throw new NullPointerException( "invalid input while converting byte array to hex" );
        
        char[] hexChars = new char[ bin.length * 2 ];
        
        for ( int j = 0; j < bin.length; j++)
        {
            // Masking with 0xFF turns the signed byte into 0..255. For example, byte -1 becomes
            // 255: the high nibble 15 gives 'f' and the low nibble 15 gives 'f'.
            int v = bin[ j ] & 0xFF;
            hexChars[ j * 2 ]     = HEX_DIGITS[ v >>> 4 ];
            hexChars[ j * 2 + 1 ] = HEX_DIGITS[ v & 0xF ];
        }
        hex = new String( hexChars );
    }
}

/*
 * Encrypts and decrypts strings, byte arrays and files with AES in CBC mode without cipher
 * padding, and hashes strings with SHA-1. Before encryption, plaintext is padded with ASCII spaces
 * (byte 32) up to a multiple of 16 bytes, and trailing spaces are stripped after decryption, so
 * text that itself ends in spaces does not round-trip unchanged. Each encryption draws a fresh
 * 16-byte IV from randomIv and writes it in front of the cipher text, and the decrypt methods read
 * those first 16 bytes back as the IV. The file methods can wrap the stored form in Base64 and
 * keep intermediate copies in a "tmp" folder beside the file. Exceptions are printed, and most
 * failures come back as a null return.
 */
package com.fenratix.pasteasy.core.security;

import android.util.Base64InputStream;
import android.util.Base64OutputStream;

import com.fenratix.pasteasy.core.utility.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.ByteArrayHexEncoder;

public class SecurityCipher
{
    /**
     * Charset name used to turn strings into bytes for hashing and encrypting, and to turn
     * decrypted bytes back into a string in decryptToString.
     */
    public static final String UTF8_ENCODING = "UTF-8";
    /**
     * SecureRandom algorithm that randomIv requests; if the provider lacks it, getInstance throws
     * NoSuchAlgorithmException, which each encrypt method catches.
     */
    public static final String RANDOM_ALGORITHM = "SHA1PRNG";
    
    /**
     * Digests the UTF-8 bytes of input with SHA-1 and returns the string held in the encoder's hex
     * field, or null if the digest or the charset is unavailable.
     */
    public static String hash( String input )
    {
        String hashString = null;
        
        try
        {
            MessageDigest messageDigest = MessageDigest.getInstance( "SHA-1" );
            messageDigest.update( input.getBytes( UTF8_ENCODING ) );
            byte[] hash = messageDigest.digest();
            
            ByteArrayHexEncoder encoder = new ByteArrayHexEncoder( hash );
            hashString = encoder.hex;
        }
        catch( NoSuchAlgorithmException e ) { e.printStackTrace(); }
        catch( UnsupportedEncodingException e ) { e.printStackTrace(); }
        
        return hashString;
    }
    
    /**
     * Converts the string to UTF-8 and hands it to the byte-array overload; returns null if either
     * step fails.
     */
    public byte[] encrypt( String input, byte[] keyBytes )
    {
        byte[] cipherText = null;
        
        try
        {
            byte[] plainText = input.getBytes( UTF8_ENCODING );
            
            cipherText = encrypt( plainText, keyBytes );
        }
        catch( UnsupportedEncodingException e ) { e.printStackTrace(); }
        
        return cipherText;
    }
    
    /**
     * Returns the 16-byte IV followed by the AES-CBC cipher text of the space-padded input, or
     * null on any caught failure. The key must be 16, 24 or 32 bytes, otherwise init throws
     * InvalidKeyException and the result is null. Example: 20 plain bytes are padded to 32, so the
     * result is 48 bytes.
     */
    public byte[] encrypt( byte[] plainText, byte[] keyBytes )
    {
        byte[] cipherText = null;
        
        try
        {
            SecretKeySpec key = new SecretKeySpec( keyBytes, "AES" );
            
            byte[] ivData = randomIv();
            IvParameterSpec iv = new IvParameterSpec( ivData );
            
            // NoPadding makes doFinal require a length that is a whole number of 16-byte blocks,
            // which padWithSpaces provides.
            Cipher cipher = Cipher.getInstance( "AES/CBC/NoPadding" );
            cipher.init( Cipher.ENCRYPT_MODE, key, iv );

            byte[] paddedBytes = padWithSpaces( plainText );
            byte[] cipher1 = cipher.doFinal( paddedBytes );
            
            // The result is the IV followed by the cipher text
            int numTries = 0;
            while( cipherText == null )
            {
                // The combined array is allocated at most three times; after each OutOfMemoryError
                // System.gc runs, and after the third failure the loop exits with cipherText still
                // null.
                if( numTries >= 3 ) { break; }
                
                try
                {
                    cipherText = new byte[ cipher1.length + ivData.length ];
                    System.arraycopy( ivData, 0, cipherText, 0, ivData.length );
                    System.arraycopy( cipher1, 0, cipherText, ivData.length, cipher1.length );
                }
                catch( OutOfMemoryError e )
                {
                    System.gc();
                    ++numTries;
                }
                catch( ArrayIndexOutOfBoundsException e )
                {
                    e.printStackTrace();
                }
            }
        }
        catch( NoSuchAlgorithmException e ) { e.printStackTrace(); }
        catch( NoSuchPaddingException e ) { e.printStackTrace(); }
        catch( InvalidKeyException e ) { e.printStackTrace(); }
        catch( BadPaddingException e ) { e.printStackTrace(); }
        catch( IllegalBlockSizeException e ) { e.printStackTrace(); }
        catch( InvalidAlgorithmParameterException e ) { e.printStackTrace(); }
        catch( OutOfMemoryError e ) { e.printStackTrace(); }
        
        return cipherText;
    }
    
    /**
     * Encrypts plainFile into cipherFile and returns cipherFile, or null if the temporary copy
     * could not be made or a caught exception occurs. The plaintext is copied into "tmp" beside
     * cipherFile, padded there, then streamed through the cipher. With useEncoding, the IV and
     * cipher text first go to tmp/tmp1 and are then Base64-encoded into cipherFile.
     */
    public File encrypt( File plainFile, File cipherFile, byte[] keyBytes, boolean useEncoding )
    {
        Cipher cipher;
        FileInputStream inputStream = null;
        OutputStream outputStream = null;
        CipherOutputStream cipherOutputStream = null;
        
        File tmpDir = new File( cipherFile.getParent(),  "tmp" );

        tmpDir.mkdir();
        
        // The padding is applied to this copy, so plainFile itself is never altered; the copy is
        // deleted in the finally block.
        final String tmpFileName = Utils.copyFile( plainFile, tmpDir );
        
        if( tmpFileName != null )
        {
            try
            {
                byte[] paddingBytes = null;
                
                // Pad the copy with spaces up to a whole number of AES blocks
                int fileLength = (int) plainFile.length();
                // Example: a 37-byte file leaves 5 extra bytes, so 11 spaces are appended to reach
                // 48; a 32-byte file gets none and paddingBytes stays null.
                int numExtraBytes = fileLength % 16;
                if( numExtraBytes != 0 )
                {
                    int numBytesToPad = 16 - numExtraBytes;
                    
                    if( numBytesToPad > 0 )
                    {
                        paddingBytes = new byte[numBytesToPad];
                        
                        for( int i = 0; i < numBytesToPad; ++i ) { paddingBytes[i] = 32; }
                    }
                }

                if( paddingBytes != null )
                {
                    // Append mode puts the spaces after the copied contents instead of overwriting
                    // them.
                    outputStream = new FileOutputStream( tmpFileName, true );
                    outputStream.write( paddingBytes );
                    outputStream.close();
                }

                byte[] ivData = randomIv();
                SecretKeySpec key = new SecretKeySpec( keyBytes, "AES" );
                IvParameterSpec iv = new IvParameterSpec( ivData );
                cipher = Cipher.getInstance( "AES/CBC/NoPadding" );
                
                cipher.init( Cipher.ENCRYPT_MODE, key, iv );

                // 256 KiB buffer reused for every read in both branches.
                byte[] buf = new byte[262144];
                int numRead = 0;
                
                inputStream = new FileInputStream( tmpFileName );
                
                if( useEncoding )
                {
                    File tmpCipherFile = new File( tmpDir, "tmp1" );
                    outputStream = new FileOutputStream( tmpCipherFile, false );
                    
                    // The IV is written first and unencrypted, so decrypt can read it back before
                    // it starts the cipher.
                    outputStream.write( ivData );
                    cipherOutputStream = new CipherOutputStream( outputStream, cipher );
                    while( (numRead = inputStream.read( buf )) > 0 ) { cipherOutputStream.write( buf, 0, numRead ); }

                    outputStream.close();
                    cipherOutputStream.close();
                    
                    // Flag 0 is Base64.DEFAULT, the same flag the decrypt method passes to
                    // Base64InputStream, so the two stay compatible.
                    outputStream = new Base64OutputStream( new FileOutputStream( cipherFile ), 0 );
                    inputStream.close();
                    inputStream = new FileInputStream( tmpCipherFile );
                    while( (numRead = inputStream.read( buf )) > 0 ) { outputStream.write( buf, 0, numRead ); }
                }
                else
                {
                    // Append mode keeps any existing content of cipherFile in front of the IV.
                    outputStream = new FileOutputStream( cipherFile, true );
                    outputStream.write( ivData );
                    
                    while( (numRead = inputStream.read( buf )) > 0 )
                    {
                        // update returns only the blocks completed so far and can return null when
                        // no block is complete yet.
                        byte[] cipherBytes = cipher.update( buf, 0, numRead );
                        if( cipherBytes != null ) { outputStream.write( cipherBytes, 0, numRead ); }
                    }
                }
            }
            catch( FileNotFoundException e ) { e.printStackTrace(); cipherFile = null; }
            catch( IOException e ) { e.printStackTrace(); cipherFile = null; }
            catch( NoSuchAlgorithmException e ) { e.printStackTrace(); cipherFile = null; }
            catch( InvalidKeyException e ) { e.printStackTrace(); cipherFile = null; }
            catch( InvalidAlgorithmParameterException e ) { e.printStackTrace(); cipherFile = null; }
            catch( NoSuchPaddingException e ) { e.printStackTrace(); cipherFile = null; }
            finally
            {
                try
                {
                    if( outputStream != null ) { outputStream.close(); }
                    if( inputStream != null ) { inputStream.close(); }
                    if( cipherOutputStream != null ) { cipherOutputStream.close(); }
                }
                catch( IOException e ) { e.printStackTrace(); }
                // The padded copy is removed whether or not encryption succeeded.
                new File( tmpFileName ).delete();
            }
        }
        
        // A null copy name means the try block never ran; otherwise this is cipherFile, which the
        // catch blocks set to null on failure.
        return tmpFileName != null ? cipherFile : null;
    }

    /**
     * Decrypts, then decodes the bytes as UTF-8; returns an empty string, not null, when
     * decryption or decoding fails.
     */
    public String decryptToString( byte[] cipherText, byte[] keyBytes )
    {
        byte[] plainBytes = decrypt( cipherText, keyBytes );
        String outputText = "";
        
        try
        {
            if( plainBytes != null ) { outputText = new String( plainBytes, UTF8_ENCODING ); }
        }
        catch( UnsupportedEncodingException e ) { e.printStackTrace(); }
        
        return outputText;
    }
    
    /**
     * Reverses the byte-array encrypt by taking the IV from the first 16 bytes, decrypting the
     * rest and stripping trailing spaces. Input shorter than 16 bytes ends in
     * ArrayIndexOutOfBoundsException, and a remainder that is not a multiple of 16 ends in
     * IllegalBlockSizeException; both are caught and give null.
     */
    public byte[] decrypt( byte[] cipherText, byte[] keyBytes )
    {
        byte[] plainText = null;
        
        try
        {
            // The first 16 bytes hold the IV
            byte[] ivData = new byte[16];
            System.arraycopy( cipherText, 0, ivData, 0, 16 );
            
            SecretKeySpec key = new SecretKeySpec( keyBytes, "AES" );
            IvParameterSpec iv = new IvParameterSpec( ivData );
            
            Cipher cipher = Cipher.getInstance( "AES/CBC/NoPadding" );
            cipher.init( Cipher.DECRYPT_MODE, key, iv );
            
            // Example: a 48-byte input decrypts bytes 16 to 47 into 32 plain bytes before
            // trimming.
            byte[] plainText1 = cipher.doFinal( cipherText, 16, (cipherText.length - 16) );
            
            // Trimming removes the encrypt-side padding together with any spaces the original text
            // ended with.
            if( plainText1 != null ) { plainText = trimTrailingSpaces( plainText1 ); }
        }
        catch( NoSuchAlgorithmException e ) { e.printStackTrace(); }
        catch( NoSuchPaddingException e ) { e.printStackTrace(); }
        catch( InvalidKeyException e ) { e.printStackTrace(); }
        catch( BadPaddingException e ) { e.printStackTrace(); }
        catch( IllegalBlockSizeException e ) { e.printStackTrace(); }
        catch( InvalidAlgorithmParameterException e ) { e.printStackTrace(); }
        catch( IllegalArgumentException e ) { e.printStackTrace(); }
        catch( ArrayIndexOutOfBoundsException e ) { e.printStackTrace(); }
        catch( OutOfMemoryError e ) { e.printStackTrace(); }
        
        return plainText;
    }
    
    /**
     * Decrypts cipherIn into plainOut and returns plainOut, or null if the IV cannot be read or a
     * caught exception occurs. With useEncoding, the Base64 file is first decoded into a file of
     * the same name under "tmp" beside cipherIn, and that decoded copy is what gets decrypted.
     */
    public File decrypt( File cipherIn, File plainOut, byte[] keyBytes, boolean useEncoding )
    {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        
        File tmpDir = new File( cipherIn.getParent(), "tmp" );
        
        tmpDir.mkdir();
        
        byte[] buf = new byte[262144];
        int numRead = 0;
        
        try
        {
            if( useEncoding )
            {
                File cipherIn1 = new File( tmpDir, cipherIn.getName() );
                
                inputStream = new Base64InputStream( new FileInputStream( cipherIn ), 0 );
                
                outputStream = new FileOutputStream( cipherIn1 );
                
                while( (numRead = inputStream.read( buf )) > 0 ) { outputStream.write( buf, 0, numRead ); }

                inputStream.close();
                outputStream.close();
                cipherIn = cipherIn1;
            }
            
            byte[] ivData = new byte[16];
            inputStream = new FileInputStream( cipherIn );
            // If the first read does not deliver all 16 IV bytes, nothing is decrypted or written
            // and null is returned.
            if( inputStream.read( ivData ) == 16 )
            {
                SecretKeySpec key = new SecretKeySpec( keyBytes, "AES" );
                IvParameterSpec iv = new IvParameterSpec( ivData );
                
                Cipher cipher = Cipher.getInstance( "AES/CBC/NoPadding" );
                cipher.init( Cipher.DECRYPT_MODE, key, iv );

                outputStream = new FileOutputStream( plainOut );

                // lastBytes holds back the latest non-empty decrypted chunk, so only the final
                // chunk goes through trimTrailingSpaces and every earlier chunk is written
                // unchanged. Example: chunks A and B followed by an empty doFinal write A as is,
                // then B trimmed.
                byte[] lastBytes = null;
                while( (numRead = inputStream.read( buf )) > 0 )
                {
                    byte[] plainBytes = cipher.update( buf, 0, numRead );

                    if( plainBytes != null && plainBytes.length > 0 )
                    {
                        if( lastBytes != null ) { outputStream.write( lastBytes ); }
                        lastBytes = plainBytes;
                    }
                }
                // With NoPadding, doFinal throws IllegalBlockSizeException when the total cipher
                // text is not a whole number of blocks, which makes the result null.
                byte[] finalBytes = cipher.doFinal();
                if( finalBytes != null && finalBytes.length > 0 )
                {
                    if( lastBytes != null ) { outputStream.write( lastBytes ); }
                    lastBytes = finalBytes;
                }
                if( lastBytes != null ) { outputStream.write( trimTrailingSpaces( lastBytes ) ); }
            }
            else { plainOut = null; }

            inputStream.close();
            if( outputStream != null ) { outputStream.close(); }
        }
        catch( FileNotFoundException e ) { e.printStackTrace(); plainOut = null; }
        catch( IOException e ) { e.printStackTrace(); plainOut = null; }
        catch( InvalidKeyException e ) { e.printStackTrace(); plainOut = null; }
        catch( NoSuchAlgorithmException e ) { e.printStackTrace(); plainOut = null; }
        catch( NoSuchPaddingException e ) { e.printStackTrace(); plainOut = null; }
        catch( InvalidAlgorithmParameterException e ) { e.printStackTrace(); plainOut = null; }
        catch( BadPaddingException e ) { e.printStackTrace(); plainOut = null; }
        catch( IllegalBlockSizeException e ) { e.printStackTrace(); plainOut = null; }
        finally
        {
            try
            {
                if( inputStream != null ) { inputStream.close(); }
                if( outputStream != null ) { outputStream.close(); }
            }
            catch( IOException e ) { e.printStackTrace(); }
        }
        
        return plainOut;
    }

    /**
     * Returns the same array when its length is already a multiple of 16, otherwise a longer copy
     * with spaces filling the gap. The copy is tried at most three times, with System.gc after
     * each OutOfMemoryError, and null is returned if all three fail. Example: 5 bytes become 16,
     * with indexes 5 to 15 set to 32.
     */
    private static byte[] padWithSpaces( byte[] bytes )
    {
        byte[] paddedBytes = bytes;
        
        int numOriginalBytes = bytes.length;
        int padding = numOriginalBytes % 16;
        if( padding != 0 )
        {
            int numToPad = 16 - padding;
            
            int paddedLength = numOriginalBytes + numToPad;
            
            paddedBytes = null;
            int numTries = 0;
            while( paddedBytes == null )
            {
                if( numTries >= 3 ) { break; }
                
                try
                {
                    paddedBytes = Arrays.copyOf( bytes, paddedLength );
                }
                catch( OutOfMemoryError e )
                {
                    System.gc();
                    ++numTries;
                    e.printStackTrace();
                }
            }

            if( paddedBytes != null )
            {
                for( int j = numOriginalBytes; j < paddedBytes.length; ++j ) { paddedBytes[j] = 32; }
            }
        }
        
        return paddedBytes;
    }
    
    /**
     * Counts space bytes backwards from the end and copies everything before them into a new
     * array. The scan stops at index 1, so byte 0 is always kept. An empty input gives an empty
     * array, and null comes back if allocation fails three times.
     */
    private static byte[] trimTrailingSpaces( byte[] bytes )
    {
        int numSpaces = 0;

        for( int i = bytes.length - 1; i > 0; --i )
        {
            if( bytes[i] == 32 ) { ++numSpaces; }
            else { break; }
        }
        
        byte[] trimmedBytes = null;
        
        int numTries = 0;
        while( trimmedBytes == null )
        {
            if( numTries >= 3 ) { break; }
            
            try
            {
                trimmedBytes = new byte[bytes.length - numSpaces];
            }
            catch( OutOfMemoryError e )
            {
                System.gc();
                ++numTries;
                e.printStackTrace();
            }
        }
        
        if( trimmedBytes != null ) { System.arraycopy( bytes, 0, trimmedBytes, 0, trimmedBytes.length ); }

        return trimmedBytes;
    }
    
    /**
     * Gives each encryption call a new random 16-byte IV, matching the AES block size;
     * NoSuchAlgorithmException passes up to the calling method's catch.
     */
    private static byte[] randomIv() throws NoSuchAlgorithmException
    {
        SecureRandom secureRandom = SecureRandom.getInstance( RANDOM_ALGORITHM );
        
        byte[] iv = new byte[16];
        secureRandom.nextBytes( iv );
        
        return iv;
    }
}

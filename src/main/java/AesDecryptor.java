import biz.source_code.base64Coder.Base64Coder;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class AesDecryptor { 
    private static String decrypted; 
    private static String pending; 
    private static byte [] input; 
    private static byte [] output; 
    private static Cipher cipher; 
    private static SecretKeySpec keySpec;     

   /* Sets up the cipher used by decrypt. */     
    static { 
        try { 
            cipher = Cipher.getInstance (
						"AES/ECB/PKCS7Padding"
					);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) { 
            e.printStackTrace();
        } 
    }    

    /**
     * decrypts text which was encrypted with the secret key.  
     * @param password String holding the secret key
     * @param text String holding the text to be decrypted
     * @return the plaintext
     * @throws IOException
     * @throws InvalidKeyException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     */
    public static String decrypt(String password, String text)
            throws IOException, InvalidKeyException,
            BadPaddingException,
            IllegalBlockSizeException
    {
        pending = null;
        //set the key to the supplied string.
        keySpec =  new SecretKeySpec(Base64Coder.decode(password), "AES");
        //initialize the cipher object to decrypt using that key
        cipher.init (Cipher.DECRYPT_MODE, keySpec);

        //decode the encrypted text string to a byte array
        input = Base64Coder.decode(text);
        //decypt the byte array with the cipher and put the decypted bytes in a new array
        output = cipher.doFinal(input);
        //turn the decrypted bytes to a string
        decrypted = new String (output);
        //clean up object data
        input = null;
        keySpec = null;
        return decrypted;
    }
  
}

package com.renlavex.sapio.commons.exemplar.pref;

import com.renlavex.api.system.VeloxPrefType;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;

/**
 * This is an interface with default convenience methods to simplify the use of <code>System</code>
 * preferences.
 */
public interface SystemPrefFunctions {
	
	/**
	 * Get the actual key for this preference.
	 * @return Return the String key for this storage space
	 */
	public String getKey();
	
	public VeloxPrefType getPrefType();
	
	/**
	 * Retrieve the ID for this preference usage based on a Context.
	 * @param exemplarContext An ExemplarContext which will provide the ends and outs of the plumbing.
	 * @return Return the String preference ID for the same-named method as used in 
	 * <code>SystemManager.getPreferences()</code>
	 */
	public String getPrefId(ExemplarContext exemplarContext) throws Exception;
	
	/**
	 * Set a system preference for specified ID, specified key, and specified value.
	 * @param key The String key qualifier to be applied to store records with the same ID.
	 * @param value The value to be stored as the preference for this pair (ID, key).
	 * @param exemplarContext An ExemplarContext which will provide the ends and outs of the plumbing.
	 */
    public default <T extends Serializable> void setPreference( String key, T value, ExemplarContext exemplarContext ) 
    		throws Exception {
    	
    	String finalKey = this.getKey() + ( StringUtils.isBlank( key ) ? "" : ":::" + key );
    	
		// Serialize this non-String object and store it Base64-encoded.
		String stringValue = null;
		if( value instanceof String ) {
			stringValue = (String) value;
		}
		else {
			try( ByteArrayOutputStream
					baos = new ByteArrayOutputStream();
			
				 ObjectOutputStream
				 	oos = new ObjectOutputStream(baos); ) {

				oos.writeObject( value );
				stringValue = new String( new Base64().encode( baos.toByteArray() ) );
			}
		}
		
		exemplarContext.getDataMgmtServer()
			.getSystemManager( exemplarContext.getUser() )
			.setPreference(
				this.getPrefType(),
				this.getPrefId( exemplarContext ),
				finalKey,
				stringValue,
				exemplarContext.getUser() );
    }
    
	/**
	 * Get a system preference for specified ID and specified key.
	 * @param key The String key qualifier to be applied to store records with the same ID.
	 * @param clazz The expected Class of the object whose String-encoded value was retrieved.
	 * @param exemplarContext An ExemplarContext which will provide the ends and outs of the plumbing.
	 * @return Return the object that was been stored as the preference for this pair (ID, key). The object should
	 * be unchecked-cast back to the type of <code>clazz</code>.
	 */
    public default <T extends Serializable> T getPreference( String key, Class<T> clazz, ExemplarContext exemplarContext ) 
    		throws Exception {
    	
    	String finalKey = this.getKey() + ( StringUtils.isBlank( key ) ? "" : ":::" + key );
    	
		Map<String,String> prefMap =
    		exemplarContext
    			.getDataMgmtServer()
    			.getSystemManager( exemplarContext.getUser() )
    			.getPreferences(
    				this.getPrefType(),
    				this.getPrefId( exemplarContext ),
    				exemplarContext.getUser() );
		
		String stringValue = prefMap.get( finalKey );
		
		if( StringUtils.isBlank( stringValue ) ) {
			return null;
		}
		
		if( String.class.equals( clazz ) ) {
			
			// No need to deserialize...we're good to go
			@SuppressWarnings("unchecked")
			T result = (T) stringValue;
			return result;
		}
		else {
			byte[] data = new Base64().decode( stringValue );
			
			try( ByteArrayInputStream
					bis = new ByteArrayInputStream( data );
			
				 ObjectInputStream
				 	ois = new ObjectInputStream( bis ); ) {
				
				@SuppressWarnings("unchecked")
				T decodedObject = (T) ois.readObject();
				
				return decodedObject;
			}
		}
	}
	
	/**
	 * Remove a system preference for specified ID and specified key and return the value if applicable.
	 * <code>String</code> and <code>String.class</code> for <code>clazz</code> are special and allowed; other classes
	 * will have the serialized object deserialized back into the T-typed object and returned as such.  
	 * @param key The String key qualifier to be applied to store records with the same ID.
	 * @param clazz The expected Class of the object whose String-encoded value was retrieved.
	 * Note that if <code>clazz</code> is a <code>String</code> class then that is returned directly.
	 * @param exemplarContext An ExemplarContext which will provide the ends and outs of the plumbing.
	 * @return Return the object that was been stored as the preference for this pair (ID, key) or <code>null</code> 
	 * if nothing was found. The object should be unchecked-cast back to the type of <code>clazz</code>.
	 */
    public default <T extends Serializable> T removePreference( String key, Class<T> clazz, ExemplarContext exemplarContext ) 
    		throws Exception {
    	
    	String finalKey = this.getKey() + ( StringUtils.isBlank( key ) ? "" : ":::" + key );
    	
		Map<String,String> prefMap =
    		exemplarContext
    			.getDataMgmtServer()
    			.getSystemManager( exemplarContext.getUser() )
    			.getPreferences(
    				this.getPrefType(),
    				this.getPrefId( exemplarContext ),
    				exemplarContext.getUser() );
		
		String stringValue = prefMap.get( finalKey );
		
		T result = null;
		
		if( StringUtils.isBlank( stringValue ) ) {
			return null;
		}
		
		if( String.class.equals( clazz ) ) {
			
			// No need to deserialize...we're good to go
			@SuppressWarnings("unchecked")
			T temp = (T) stringValue;
			result = temp;
		}
		else {
			byte[] data = new Base64().decode( stringValue );
			
			try( ByteArrayInputStream
					bis = new ByteArrayInputStream( data );
			
				 ObjectInputStream
				 	ois = new ObjectInputStream( bis ); ) {
				
				@SuppressWarnings("unchecked")
				T decodedObject = (T) ois.readObject();
				
				result = decodedObject;
			}
		}
		
		exemplarContext.getDataMgmtServer()
			.getSystemManager( exemplarContext.getUser() )
			.deletePreference(
				this.getPrefType(),
				this.getPrefId( exemplarContext ),
				finalKey,
				exemplarContext.getUser() );
		
		return result;
	}
    
	/**
	 * Set a system preference for specified ID and specified value.
	 * @param value The value to be stored as the preference for this pair (ID, key).
	 * @param exemplarContext An ExemplarContext which will provide the ends and outs of the plumbing.
	 */
	public default <T extends Serializable> void setPreference( T value, ExemplarContext exemplarContext ) 
			throws Exception {
		
		this.setPreference( null , value , exemplarContext );
	}
	
	/**
	 * Get a system preference for specified ID.
	 * @param clazz The expected Class of the object whose String-encoded value was retrieved. Note that if <code>clazz</code> 
	 * is a <code>String</code> class then that is returned directly.
	 * @param exemplarContext An ExemplarContext which will provide the ends and outs of the plumbing.
	 * @return Return the object that was been stored as the preference for this pair (ID, key)  or <code>null</code> 
	 * if nothing was found. The object should be unchecked-cast back to the type of <code>clazz</code>.
	 */
	public default <T extends Serializable> T getPreference( Class<T> clazz, ExemplarContext exemplarContext ) 
			throws Exception {
		
		return this.getPreference( null , clazz , exemplarContext );
	}
	
	/**
	 * Get a system preferences for the specified ID and specified key as a String.
	 * @param key The String key qualifier to be applied to store records with the same ID.
	 * @param exemplarContext An ExemplarContext which will provide the ends and outs of the plumbing.
	 * @return Return the object that was been stored as the preference for this pair (ID, key)  or <code>null</code> 
	 * if nothing was found. The object should be unchecked-cast back to the type of String.
	 */
	public default String getPreference( String key, ExemplarContext exemplarContext ) 
			throws Exception {
		
		return this.getPreference( key , String.class , exemplarContext );
	}
	
	/**
	 * Get a system preference for the specified ID and default (null) key as a String.
	 * @param exemplarContext An ExemplarContext which will provide the ends and outs of the plumbing.
	 * @return Return the object that was been stored as the preference for this pair (ID, key)  or <code>null</code> 
	 * if nothing was found. The object should be unchecked-cast back to the type of String.
	 */
	public default String getPreference( ExemplarContext exemplarContext ) 
			throws Exception {
		
		return this.getPreference( String.class , exemplarContext );
	}
    
	/**
	 * Remove a system preference for specified ID and default (null) key and return its value if available.
	 * <code>String</code> and <code>String.class</code> for <code>clazz</code> are special and allowed; other classes
	 * will have the serialized object deserialized back into the T-typed object and returned as such.  
	 * @param clazz The expected Class of the object whose String-encoded value was retrieved.
	 * Note that if <code>clazz</code> is a <code>String</code> class then that is returned directly.
	 * @param exemplarContext An ExemplarContext which will provide the ends and outs of the plumbing.
	 * @return Return the object that was been stored as the preference for this pair (ID, key) or <code>null</code> 
	 * if nothing was found. The object should be unchecked-cast back to the type of <code>clazz</code>.
	 */
	public default <T extends Serializable> T removePreference( Class<T> clazz, ExemplarContext exemplarContext ) 
			throws Exception {
		
		return this.removePreference( null , clazz , exemplarContext );
	}
	
	/**
	 * Remove a system preference for specified ID and specified key.
	 * @param key The String key qualifier to be applied to store records with the same ID.
	 * @param exemplarContext An ExemplarContext which will provide the ends and outs of the plumbing.
	 * @return Return the object that was been stored as the preference for this pair (ID, key)  or <code>null</code> 
	 * if nothing was found. The object should be unchecked-cast back to the type of String.
	 */
	public default String removePreference( String key, ExemplarContext exemplarContext ) 
			throws Exception {
		
		return this.removePreference( key , String.class , exemplarContext );
	}
    
	/**
	 * Remove a system preference for specified ID and default (null) key.
	 * @param exemplarContext An ExemplarContext which will provide the ends and outs of the plumbing.
	 * @return Return the String value that was stored or <code>null</code> if nothing was found.
	 */
	public default String removePreference( ExemplarContext exemplarContext ) 
			throws Exception {
		
		return this.removePreference( String.class , exemplarContext );
	}

}

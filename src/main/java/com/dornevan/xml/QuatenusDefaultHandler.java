/*
 * Base SAX handler shared by the result parsers. characters appends all element text to one public
 * buffer. endElement stores the three decrypt-status elements into the QuatenusEncryptedResult
 * passed to the constructor and hands every other closing tag to the subclass's endMyElement. A
 * family of getters converts the buffered text to typed values, and every typed converter trims it
 * first. The buffer is never cleared here, so each subclass decides when to empty it, typically at
 * element start or end.
 */
package com.dornevan.xml;

import com.dornevan.utils.LocalizedNumber;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class QuatenusDefaultHandler extends DefaultHandler {

	 /**
	  * Public and shared with subclasses, which read it directly and may replace it in
	  * startDocument; it holds the raw, untrimmed text since the last clear.
	  */
	 public StringBuilder valorActual = null;

	 
	 /**
	  * Receives the decrypt status values; the same object is returned by getEncryptionResult, so
	  * a caller can inspect it after parsing.
	  */
	 private QuatenusEncryptedResult encryptionResult;
	 
	 	/**
		 * Instancia un QuatenusHandler
		 * @param encryptionResult
		 */
		public QuatenusDefaultHandler(QuatenusEncryptedResult encryptionResult) {
			// The buffer is created here so characters can append even if no startDocument
			// override replaces it.
			super();
			this.valorActual = new StringBuilder();
			this.encryptionResult = encryptionResult;
		}
		
		/**
		 * Obtiene el valor actual del elemento en el XML para ser procesado en el parser
		 * @return Valor actual
		 */
		public String getValorActual() {
			return valorActual.toString();
		}
		

		/**
		 * Obtiene el término actual del elemento en el XML para ser procesado en el parser
		 * @return Valor actual
		 */
		public String getCurrentValue() {
			return this.getValorActual();
		}
		
		
		/**
		 * Limpia el valor actual
		 * @return Valor actual, ya vacío
		 */
		public String clearCurrentValue() {
			// Truncates in place rather than allocating, so other references to the same builder
			// stay valid; the returned string is always empty.
			valorActual.setLength(0);
			return getValorActual();
		}
		
		/**
		 * Procesa el cierre de los elementos que no son de estado de descifrado
		 * @param namespaceURI
		 * @param localName
		 * @param qName
		 * @throws SAXException
		 */
		public abstract void endMyElement(String namespaceURI, String localName, String qName) throws SAXException;


		/**
		 * The three status tags are consumed here, stored trimmed, and never reach endMyElement.
		 * Matching uses localName, which SAX parsers supply only when namespace processing is on.
		 */
		@Override
		public void endElement(String namespaceURI, String localName, String qName) throws SAXException {

			 	 switch (localName) {
	             
		         	case "DecryptStatusDescription":
		         		this.encryptionResult.setDecryptStatusDescription(this.valorActual.toString().trim());
		         		break;
		         		
		         	case "DecryptStatusCode":
		         		this.encryptionResult.setDecryptStatusCode(this.valorActual.toString().trim());
		         		break;
	         		
		         	case "DecryptStatusShortDescription":
		         		this.encryptionResult.setDecryptStatusShortDescription(this.valorActual.toString().trim());
		         		break;
		         		
		         	default:
		         		
		         		endMyElement(namespaceURI, localName, qName);
		         		
		                break;                
		        }
		}


		@Override
		public void characters(char[] ch, int start, int length) {

			// SAX may deliver one element's text in several chunks, so the text is appended rather
			// than assigned.
			valorActual.append(ch, start, length);
		}
		
		
		public QuatenusEncryptedResult getEncryptionResult() {
			return this.encryptionResult;
		}

		public boolean getCurrentValueAsBoolean() {
			
			if (valorActual != null)
			{
				// Only true, in any letter case after trimming, gives true; text such as 1 or yes
				// gives false.
				return (valorActual.toString().trim().equalsIgnoreCase("true"));
			}
			
			return false;
		}

		public Boolean getCurrentValueAsBooleanOrNull() {
			
			// Three-way result: true, false, or null for anything else, for example empty text or
			// yes.
			if (valorActual.toString().trim().equalsIgnoreCase("true"))
			{
				return Boolean.valueOf(true);
			}
			else if (valorActual.toString().trim().equalsIgnoreCase("false"))
			{
				return Boolean.valueOf(false);
			}
			
			return null;
		}
		
		public char getCurrentValueAsChar(char pDefaultValue) {
			char valor = pDefaultValue;
			
			if (valorActual != null)
			{
		        try {
		        	
		        	// The text is read as a number and cast to a UTF-16 code unit: 65 gives A. The
		        	// cast keeps only the low 16 bits, so 65601 also gives A.
		        	valor = (char) Integer.parseInt(valorActual.toString().trim());
	 				
		        } catch (NumberFormatException ex) {
		        }				
			}
			
			return valor;			
		}
		
		public  char getCurrentValueAsChar() 
        {
        	char valor = 0;
			
			if (valorActual != null)
			{
				// There is no catch here, so non-numeric text throws NumberFormatException to the
				// caller, unlike the overload that takes a default.
				valor = (char) Integer.parseInt(valorActual.toString().trim());
			}
			
			return ( valor );
        }		

		public  Character getCurrentValueAsCharOrNull()
        {
        	Character valor = null;
			
			if (valorActual != null)
			{
		        try {
		        	
		        	valor = (char) Integer.parseInt(valorActual.toString().trim());
	 				
		        } catch (NumberFormatException ex) {
		        	
		        }
			}
			
			return ( valor );
        }		
		
        public  int getCurrentValueAsInt()
        {
        	// Delegates with 0, so empty or non-numeric text reads as 0 and cannot be told apart
        	// from a literal 0; getCurrentValueAsIntOrNull keeps that difference.
        	return( getCurrentValueAsInt(0) );
        }
			        
        public  int getCurrentValueAsInt(int pDefaultValue)
        {
        	int valor = pDefaultValue;
			
			if (valorActual != null)
			{
		        try {
		        	
		        	// Text such as 3.5 or 2147483648 is not a valid int, so the default is
		        	// returned.
		        	valor = Integer.parseInt(valorActual.toString().trim());
	 				
		        } catch (NumberFormatException ex) {
		        }				
			}
			
			return ( valor );
        }
        
        public  double getCurrentValueAsDouble()
        {
        	return( getCurrentValueAsDouble(0) );
        }        
        
        public  double getCurrentValueAsDouble(double pDefaultValue)
        {
        	double valor = pDefaultValue;
			
			if (valorActual != null)
			{
		        try {
		        	
		        	// Forms such as 1e3 are accepted, giving 1000.0, as is NaN; other unparsable
		        	// text falls back to the default.
		        	valor = Double.parseDouble(valorActual.toString().trim());
	 				
		        } catch (NumberFormatException ex) {
		        }				
			}
			
			return ( valor );
        }
                
        public  Double getCurrentValueAsDoubleOrNull(  )
        {
        	Double valor = null ;
			
			if (valorActual != null)
			{
		        try {
		        	
		        	valor = Double.parseDouble(valorActual.toString().trim());
	 				
		        } catch (NumberFormatException ex) {
		        	
		        }				
			}
			
			return ( valor );
        }
        
        public  float getCurrentValueAsFloat(  )
        {
        	float valor = 0f;
			
			if (valorActual != null)
			{
		        try {
		        	
		        	// Non-numeric text leaves 0f.
		        	valor = Float.parseFloat(valorActual.toString().trim());
	 				
		        } catch (NumberFormatException ex) {
		        }				
			}
			
			return ( valor );
        }
        
        
        public  Float getCurrentValueAsFloatOrNull(  )
        {
        	Float valor = null;
			
			if (valorActual != null)
			{
		        try {
		        	
		        	valor = Float.parseFloat(valorActual.toString().trim());
	 				
		        } catch (NumberFormatException ex) {
		        }				
			}
			
			return ( valor );
        }
        
        
        public  Integer getCurrentValueAsIntOrNull()
        {
        	Integer valor = null;
			
			if (valorActual != null)
			{
		        try {
		        	
		        	valor = Integer.parseInt(valorActual.toString().trim());
	 				
		        } catch (NumberFormatException ex) {
		        	
		        }				
			}
			
			return ( valor );
        }

        public  long getCurrentValueAsLong(long pDefaultValue)
        {
        	long valor = pDefaultValue;
			
			if (valorActual != null)
			{
		        try {
		        	
		        	// Values beyond the long range also fail to parse and yield the default.
		        	valor = Long.parseLong(valorActual.toString().trim());
	 				
		        } catch (NumberFormatException ex) {
		        }				
			}
			
			return ( valor );
        }
        
        public  long getCurrentValueAsLong()
        {
        	return( getCurrentValueAsLong(0) );
        }
		
        public  Long getCurrentValueAsLongOrNull()
        {
        	Long valor = null;
			
			if (valorActual != null)
			{
		        try {
		        	
		        	valor = Long.parseLong(valorActual.toString().trim());
	 				
		        } catch (NumberFormatException ex) {
		        	
		        }				
			}
			
			return ( valor );
        }
        
   
        
        /**
         * A failed parse leaves valor null, which is returned as is.
         */
        public  Short getCurrentValueAsShortOrNull(  )
        {
        	Short valor = null;
			
			if (valorActual != null)
			{
		        try {
		        	
		        	valor = Short.parseShort(valorActual.toString().trim());
	 				
		        } catch (NumberFormatException ex) {
		        	
		        }				
			}
			
			return ( valor );
        }
        
        public  short getCurrentValueAsShort(  )
        {
        	short valor = 0;
			
			if (valorActual != null)
			{
		        try {
		        	
		        	// The short range is -32768 to 32767, so 40000 fails to parse and leaves 0.
		        	valor = Short.parseShort(valorActual.toString().trim());
	 				
		        } catch (NumberFormatException ex) {
		        }				
			}
			
			return ( valor );
        }
        
        public  float getCurrentValueAsGeographicalCoordinate(  )
        {
        	// Parsing is delegated to the shared LocalizedNumber instance and the Number is
        	// narrowed to float, which keeps only about seven significant digits; whatever
        	// readerParse throws passes through unchanged.
        	return( LocalizedNumber.getInstance().readerParse( valorActual.toString().trim() ).floatValue() ); 
        }
        
        public  double getCurrentValueAsGeographicalCoordinateDouble(  )
        {
        	// Uses the same parse but keeps a double, which preserves the digits a float would
        	// drop.
        	return( LocalizedNumber.getInstance().readerParse( valorActual.toString().trim() ).doubleValue() );
        }
        
        
        public String getCurrentValueAsString()
        {
        	// Trimmed, unlike getValorActual and getCurrentValue, which return the raw text.
        	return( valorActual.toString().trim() );
        }           
        
        

        public  Number getCurrentValueAsNumber(  )
        {
	        // Returns the Number from readerParse without narrowing it.
	        return( LocalizedNumber.getInstance().readerParse( valorActual.toString().trim() ) );
        }
        
		
		@Override
		public void startDocument() throws SAXException {
			// Only defers to DefaultHandler; subclasses override this to reset the buffer and
			// their lists.
			super.startDocument();
		}
}

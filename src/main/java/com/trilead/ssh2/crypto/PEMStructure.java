/*
 * Holds a parsed PEM block: the DEK-Info and Proc-Type header values as string arrays and the
 * decoded data bytes. `equals`, `hashCode` and `toString` work on array contents rather than array
 * references. A constant 0 is used as `pemType` in `hashCode` and `toString`.
 */
package com.trilead.ssh2.crypto;

import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;

public class PEMStructure
{
	public String[] dekInfo;
	public String[] procType;
	public byte[] data;
	
	@Override
	public final boolean equals(Object object) 
	{
		if (this == object) return true;
		
		if (object == null || getClass() != object.getClass()) return false;
		
		PEMStructure that = (PEMStructure) object;
		
		// `Arrays.equals` compares contents and treats two null arrays as equal, so two
		// empty-field instances are equal.
		return Arrays.equals(dekInfo, that.dekInfo) && Arrays.equals(procType, that.procType) && Arrays.equals(data, that.data);
		
	}

	@Override
	public final int hashCode() 
	{
		// pemType is always 0 here
		int result = Objects.hash(0);
		
		// `Arrays.hashCode(null)` is 0, so null fields still hash without error.
		result = 31 * result + Arrays.hashCode(dekInfo);
		
		result = 31 * result + Arrays.hashCode(procType);

		result = 31 * result + Arrays.hashCode(data);
						
		return result;
	}

	@Override
	public final String toString() {
		// Unlike `equals` and `hashCode`, this requires `data` to be non-null: both the Base64
		// encoding and `data.length` dereference it.
		return "PEMStructure{" +
			"pemType=" + 0 +
			", dekInfo=" + Arrays.toString(dekInfo) +
			", procType=" + Arrays.toString(procType) +
			", data=" + Base64.getEncoder().encodeToString(data)  +
			", data.length=" + data.length +
			'}';
	}
}

/*
 * One Hijri year with its twelve month lengths, stored as an id, the year and exactly twelve ints.
 */
package com.ralvivik.mobile.portal.utils.calendar;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sama.framework.store.Record;

public class IslamicYearRecord extends Record {

	public int hijriYear;
	public int[] dayNumbers;

	public IslamicYearRecord(int recordId, int hijriYear, int[] dayNumbers) {
		super(recordId);
		this.hijriYear = hijriYear;
		this.dayNumbers = dayNumbers;
	}

	@Override
	public Record read(DataInputStream inputStream) throws IOException {
		int recId = inputStream.readInt();
		int hijriYear = inputStream.readInt();
		int[] dayNumbers = new int[12];
		for (int i = 0; i < dayNumbers.length; i++) {
			dayNumbers[i] = inputStream.readInt();
		}
		return new IslamicYearRecord(recId, hijriYear, dayNumbers);
	}
	
	@Override
	public void write(DataOutputStream outputStream) throws IOException {
		// dayNumbers must have at least twelve entries, and any extra entries are not written.
		outputStream.writeInt(id);
		outputStream.writeInt(hijriYear);
		for (int i = 0; i < 12; i++) {
			outputStream.writeInt(dayNumbers[i]);
		}
	}
}

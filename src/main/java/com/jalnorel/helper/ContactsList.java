/*
 * Holds contacts and phone numbers in two separate public lists that callers can also reach
 * directly, and getCount counts only the contacts.
 */
package com.jalnorel.helper;

import com.jalnorel.webservice.model.ContactModel;

import java.util.ArrayList;

public class ContactsList {
	public ArrayList<ContactModel> contactArrayList = new ArrayList<ContactModel>();
	public ArrayList<String> numbers = new ArrayList<String>();

	public int getCount() {
		return contactArrayList.size();
	}

	public void addContact(ContactModel contact) {
		contactArrayList.add(contact);
	}

	public void removeContact(ContactModel contact) {
		contactArrayList.remove(contact);

	}

	public void addNumber(String number) {
		numbers.add(number);
	}

	public void removeNumber(String number) {
		numbers.remove(number);

	}

	/**
	 * Scans contacts in order, parsing each id string as an int, and returns the first match or
	 * null if none matches; an id that is not a number throws NumberFormatException.
	 */
	public ContactModel getContact(int id) {
		for (int i = 0; i < getCount(); i++) {
			if (Integer.parseInt(contactArrayList.get(i).id) == id)
				return contactArrayList.get(i);
		}
		return null;
	}

}

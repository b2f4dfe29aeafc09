/*
 * Holds one contact's name, number and sort key, together with simpleNumber, which is derived from
 * number. equals and hashCode use name, number and sortKey only, and a null field matches only
 * another null field.
 */
package cn.com.lorravel.common.utils.contacts;

public class Contact {

    public String name;
    public String number;
    public String simpleNumber;
    public String sortKey;


    public Contact() {
        super();
    }

    /**
     * simpleNumber drops hyphens and whitespace, so "12-34 5" gives "12345"; it stays null when
     * number is null or when the no-arg constructor is used.
     */
    public Contact(String name, String number, String sortKey) {
        super();
        this.name = name;
        this.number = number;
        this.sortKey = sortKey;
        /*去掉- ，空格*/
        if (number != null) simpleNumber = number.replaceAll("\\-|\\s", "");
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, which keeps equal contacts on equal
        // hashes.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((number == null) ? 0 : number.hashCode());
        result = prime * result + ((sortKey == null) ? 0 : sortKey.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Because of the getClass check, an instance of a subclass never equals a plain Contact.
        if (getClass() != obj.getClass())
            return false;
        Contact other = (Contact) obj;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (number == null) {
            if (other.number != null)
                return false;
        } else if (!number.equals(other.number))
            return false;
        if (sortKey == null) {
            if (other.sortKey != null)
                return false;
        } else if (!sortKey.equals(other.sortKey))
            return false;
        return true;
    }


}

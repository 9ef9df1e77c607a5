/*
 * Holds a singly linked list of ranked entries, each with an id, a name as bytes, an int value and
 * a kind byte, and the head keeps the count in size. insert places a new entry by descending value
 * and pushes the rest down. toBytes writes every entry as comma-separated text, and fromBytes
 * reads such text back into the existing entries using ServerRequest's static tokenizer. Only the
 * array constructor creates nodes, so the length stays fixed after construction.
 */
package net.eldatra;

public final class DataChain {
    public static final byte TYPE_ZERO = 0;
    public static final byte TYPE_ONE = 1;
    public static final byte TYPE_TWO = 2;
    private static final char[] TYPE_CODES = new char[]{'N', 'D', 'U'};
    /**
     * The cursor is used only while building: it points at the last node so the next one can be
     * appended.
     */
    private DataChain cursor = null;
    private DataChain next = null;
    public int size = 0;
    public int id;
    public byte[] data;
    public int value;
    /**
     * New entries start as kind 1, and TYPE_CODES maps kinds 0, 1 and 2 to their letter codes for
     * the text form.
     */
    public byte kind = TYPE_ONE;

    public DataChain() {
        this.cursor = this;
    }

    public DataChain(String[] items, int[] values) {
        this.cursor = this;
        // Builds one node per value, with ids 1..n. When there are fewer names than values the
        // last name is reused, so items must not be empty if values is not.
        for (int i = 0; i < values.length; i++) {
            if (this.size != 0) {
                this.cursor.next = new DataChain();
                this.cursor = this.cursor.next;
            }
            this.size++;
            this.cursor.id = this.size;
            this.cursor.data = (i < items.length ? items[i] : items[items.length - 1]).getBytes();
            this.cursor.value = values[i];
        }
    }

    // Puts the entry before the first one with a lower value and shifts the rest
    // down by one; the last entry drops off. Returns the 1-based position.
    public final int insert(String name, int value) {
        // Ties go after existing entries, because only a strictly lower value starts the shift.
        // The new entry gets kind 2. If no lower value exists, nothing changes and size + 1 is
        // returned.
        int pos = 1;
        byte prevKind = TYPE_TWO;
        DataChain cur = this;
        while (cur != null) {
            if (cur.value < value) {
                int idx = cur.id;
                // Each node takes the previous node's name, value and kind and passes its own on,
                // and gets the previous node's old id plus one. For example, values 50, 30, 10
                // with insert 40 become 50, 40, 30, and the call returns 2.
                while (cur != null) {
                    int nextIdx = cur.id + 1;
                    byte[] tmpData = cur.data;
                    int tmpValue = cur.value;
                    byte tmpKind = cur.kind;
                    cur.id = idx;
                    cur.data = name.getBytes();
                    cur.value = value;
                    cur.kind = prevKind;
                    byte prevKind2 = tmpKind;
                    value = tmpValue;
                    name = new String(tmpData);
                    idx = nextIdx;
                    prevKind = prevKind2;
                    cur = cur.next;
                }
                break;
            }
            pos++;
            cur = cur.next;
        }
        return pos;
    }

    public final DataChain getAt(int index) {
        DataChain cur = this;
        while (true) {
            int i = index;
            index = i - 1;
            // The index is 0-based: 0 or below returns this node, and running past the end returns
            // null.
            if (i <= 0) {
                return cur;
            }
            cur = cur.next;
            if (cur == null) {
                return null;
            }
        }
    }

    public final byte[] toBytes() {
        String packed = "";
        DataChain cur = this;
        while (cur != null) {
            // Each entry is written as id, name, value and kind code, each followed by a comma. A
            // comma inside a name would become two tokens when read back.
            packed = packed + cur.id + "," + new String(cur.data) + ",";
            packed = packed + cur.value + "," + TYPE_CODES[cur.kind] + ",";
            cur = cur.next;
        }
        return packed.getBytes();
    }

    public final boolean fromBytes(byte[] raw) {
        if (raw == null) {
            return false;
        }
        // This resets the tokenizer state shared with ServerRequest, so it must not run while a
        // server reply is being parsed.
        ServerRequest.tokenPos = 0;
        ServerRequest.responseBody = new String(raw);
        try {
            for (int i = 0; i < this.size; i++) {
                DataChain item = getAt(i);
                if (item != null) {
                    item.id = ServerRequest.parseIntOrZero(ServerRequest.nextToken());
                    item.data = ServerRequest.nextToken().getBytes();
                    item.value = ServerRequest.parseIntOrZero(ServerRequest.nextToken());
                    String code = ServerRequest.nextToken();
                    // Any code other than the first two letters becomes kind 2.
                    if (code.charAt(0) == TYPE_CODES[0]) {
                        item.kind = TYPE_ZERO;
                    } else if (code.charAt(0) == TYPE_CODES[TYPE_ONE]) {
                        item.kind = TYPE_ONE;
                    } else {
                        item.kind = TYPE_TWO;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            // Running out of tokens throws inside nextToken, and entries parsed before that point
            // keep their new values.
            return false;
        }
    }
}

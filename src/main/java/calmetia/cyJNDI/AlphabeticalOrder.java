package calmetia.cyJNDI;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/********************************************************************
                            AlphabeticalOrder

Class to order a group of objects alphabetically.
Static method expects input array of data
in String format and returns a sorted one
in same format.

Numbers are run through the method by converting
them to String objects.

Uses the natural (case sensitive) String ordering.

********************************************************************/

public final class AlphabeticalOrder implements Serializable {

// data object
private String[] data = null;

// character order used by getIndexes; blank sorts first
private static String order = " /.?,~!@`#$%^&*()_-+={}[]:;\"'|\\<>1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZ";

public static String[] alphabetize(String[] data) {

if(data == null) return null; // if no data return null object (nothing);

List li = Arrays.asList(data);
Collections.sort(li);

data = new String[li.size()];

for(int i = 0; i < li.size(); i++)
data[i] = (String) li.get(i);

return data;

}


public static int[] numerize(int[] data) {

// orders the numbers by their String form

String[] still = new String[data.length];
for(int i = 0; i < still.length; i++)
still[i] = ""+data[i];

String[] num = alphabetize(still);
for(int k = 0; k < num.length; k++)
data[k] = Integer.valueOf(num[k]).intValue();

num = null;
still = null;

return data;

}
    

private static int[] getIndexes(String name) {         

// get the position of each char in the sort order

if(name.equals("")) return new int[] {-1};

int[] nums = new int[name.length()];

for(int t = 0; t < name.length(); t ++)
nums[t] = order.toLowerCase().indexOf(name.toLowerCase().charAt(t) + "");

return nums;

}


private static String doBattle(Vector st) {

int index = 0;
int elbefore = 0;
String el = (String) st.elementAt(0);
String softest = null;

while(st.size() > 1) {

for(int i = 0; i < st.size(); i++) {
if(i != index) {

softest = (String) st.elementAt(i);

int[] primary = getIndexes(el);
int[] secondary = getIndexes(softest);

if(elbefore > secondary.length-1) {
// remove all elements and put this one in
st.removeAllElements();
st.addElement(softest);
break;
}

if(elbefore > primary.length -1) {
st.removeAllElements();
st.addElement(el);
break;
}

if(primary[elbefore] > secondary[elbefore]) {
st.removeElement(el);
el = softest;
index = st.indexOf(el);
}

if(primary[elbefore] < secondary[elbefore]) {
st.removeElement(softest);
index = st.indexOf(el);
}

}
}

elbefore ++;

}

el = null;
return (String)st.elementAt(0);

}

}

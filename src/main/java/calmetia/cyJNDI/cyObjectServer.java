/*
 * Serves a naming tree and JMS-style message boards from in-memory tables. Each public call
 * decrypts its String arguments and checks the client account, and for messaging the JMS account
 * too; nearly all calls then run synchronized on the server. The tree maps each context path to a
 * Hashtable of bindings. When the persistence property is "true", the tree is written to
 * cyjndi.objs under java.home after every naming change. A queue's receivers share one store,
 * while a topic or temporary board gives each matching mailbox its own copy of a published
 * message.
 */
package calmetia.cyJNDI;

import calmetia.cyJMS.cyMessageFilter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.jms.InvalidDestinationException;
import javax.jms.JMSException;
import javax.jms.JMSSecurityException;
import javax.jms.Message;
import javax.naming.AuthenticationException;
import javax.naming.ContextNotEmptyException;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

/**
 * The server side of cyObject: the namespace and the cyJMS message boards.
 * Every String argument arrives encrypted. The first two are the client
 * account of the cyJNDI server; for messaging the next two are the JMS account.
 * Contexts are absolute paths with a leading and a trailing / ; each holds its
 * names and values, a subcontext being listed in its parent as "name/".
 * Naming operations need the ticket kept in cyJNDIServer.PassMap[0] under
 * "context~name".
 */
public final class cyObjectServer implements cyObject {

  private static final String sep = System.getProperty("file.separator");
  private static final File objectsFile = new File(System.getProperty("java.home") + sep + "cyjndi.objs");
  /**
   * The kinds of board; the constructor makes one table for each, and getBoardHistories walks them
   * in this order.
   */
  private static final String[] kinds = {"topic", "queue", "temp"};

  private final Encryption en = new Encryption();
  private final Random r = new SecureRandom();
  /**
   * One selector filter shared by all calls; matches locks on the cyMessageFilter class while
   * setting its selector and message.
   */
  private final cyMessageFilter filter = new cyMessageFilter();
  /**
   * Replaced by the saved table in the constructor when one can be read, so it is not final.
   */
  private Hashtable contexts = new Hashtable();
  /**
   * Kind name to a Hashtable of board name to Board.
   */
  private final Hashtable boards = new Hashtable();
  /**
   * Mailbox id, as made by newMailbox, to Mailbox.
   */
  private final Hashtable mailboxes = new Hashtable();
  /**
   * Counter appended to mailbox ids and message IDs, so that two made in the same millisecond
   * still differ.
   */
  private long serial = 0;
  private final cyJNDIServer cyS;

  /** A topic, queue or temporary destination. */
  private static final class Board {
    final String kind;
    final Date created = new Date();
    /**
     * Updated by existing and getNextMessage, and reported with created by getBoardHistories.
     */
    Date accessed = created;
    /**
     * Messages of a queue; a topic or temporary board leaves this empty, since its copies go to
     * each mailbox's own store.
     */
    final Vector store = new Vector();
    /**
     * Ids of the mailboxes on this board.
     */
    final Vector boxes = new Vector();
    /**
     * Durable subscription name to the id of its mailbox.
     */
    final Hashtable durable = new Hashtable();
    /**
     * The id of the one reply mailbox that getGenerated makes for a temporary board.
     */
    String generated = null;
    Board(String kind) { this.kind = kind; }
  }

  /** A subscriber's or receiver's mailbox; a queue's mailboxes share the queue's store. */
  private static final class Mailbox {
    final Board board;
    final String selector;
    final Vector store;
    Mailbox(Board board, String selector) {
      this.board = board;
      this.selector = selector;
      // Because the store is shared, a message acknowledged by one queue receiver is gone for all
      // of them.
      this.store = board.kind.equals("queue") ? board.store : new Vector();
    }
  }

  public cyObjectServer(cyJNDIServer cyS) {
    this.cyS = cyS;
    for (int i = 0; i < kinds.length; i++) boards.put(kinds[i], new Hashtable());
    if (persistent() && objectsFile.exists()) {
      try {
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(objectsFile));
        contexts = (Hashtable) in.readObject();
        in.close();
      } catch (Throwable t) {
        // A file that cannot be read only gets a status line, and the server then starts with an
        // empty tree.
        cyJNDIServer.status("The saved namespace could not be read: " + t);
      }
    }
    // The root context is present after construction whether or not anything was loaded.
    if (!contexts.containsKey("/")) contexts.put("/", new Hashtable());
    // The root gets its ticket under "/~/" only the first time, and the ticket table is saved at
    // once.
    if (!cyJNDIServer.PassMap[0].containsKey("/~/")) {
      cyJNDIServer.PassMap[0].put("/~/", ticket());
      ClientHandler.savePassmap();
    }
  }

  //---------------------------------------------------------------- helpers

  private String de(String s) throws UnsupportedEncryptionAlgorithmException {
    return en.decrypt(s);
  }

  private void checkUser(String user, String pass) throws UnsupportedEncryptionAlgorithmException, AuthenticationException {
    // Both decrypted values must equal the server's client username and password.
    if (!de(user).equals(cyJNDIServer.u) || !de(pass).equals(cyJNDIServer.p))
      throw new AuthenticationException("Error: Authentication failed. The username and/or password supplied was incorrect.");
  }

  /** An empty JMS account arrives as two spaces. */
  private static String blank(String s) {
    // null, "" and whitespace-only strings all become "", so they compare equal.
    return (s == null || s.trim().length() == 0) ? "" : s;
  }

  private void checkUsers(String user, String pass, String juser, String jpass) throws Exception {
    checkUser(user, pass);
    checkJMS(juser, jpass);
  }

  private static String path(String p) {
    // Wraps the path in slashes and collapses runs of them: "a//b" gives "/a/b/", "" gives "/",
    // and null gives "/".
    return p == null ? "/" : ("/" + p + "/").replaceAll("/+", "/");
  }

  /** The context holding a context path: /a/b/ is held by /a/ as "b/". */
  private static String parent(String path) {
    // Cuts after the slash before the last one: for "/a/b/", lastIndexOf('/', 4) is 2, giving
    // "/a/"; "/a/" gives "/". Callers never pass "/" itself.
    return path.substring(0, path.lastIndexOf('/', path.length() - 2) + 1);
  }

  private Hashtable context(String path) throws NameNotFoundException {
    Hashtable h = (Hashtable) contexts.get(path);
    if (h == null) throw new NameNotFoundException("Error: The context " + path + " does not exist in this namespace.");
    return h;
  }

  private void checkTicket(String context, String name, String ticket) throws UnsupportedEncryptionAlgorithmException, AuthenticationException {
    // The decrypted ticket must equal the value kept under "context~name"; a name with no kept
    // ticket always fails.
    Object kept = cyJNDIServer.PassMap[0].get(context + "~" + name);
    if (kept == null || !kept.toString().equals(de(ticket)))
      throw new AuthenticationException("Error: The ticket for " + context + name + " is not valid.");
  }

  private String ticket() {
    char[] c = new char[10];
    // Ten letters, each A to Z, with even odds of adding 32 to make it lowercase.
    for (int i = 0; i < c.length; i++) c[i] = (char) ('A' + r.nextInt(26) + (r.nextBoolean() ? 32 : 0));
    return new String(c);
  }

  private static boolean persistent() {
    // Only the exact value "true" turns saving on.
    return "true".equals(cyJNDIServer.sysprops[0].getProperty("cyjndi.use.objects.persistent"));
  }

  private static void write(File f, Object o) {
    // Failures are only reported, so after a failed save the file no longer matches memory.
    try {
      ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
      out.writeObject(o);
      out.close();
    } catch (Throwable t) {
      cyJNDIServer.status("Could not write " + f + ": " + t);
    }
  }

  private void saveObjects() {
    if (persistent()) write(objectsFile, contexts);
  }

  //---------------------------------------------------------------- naming

  public synchronized void setPassword(String alias, String privateKey, String application, String env,
      String updateKey) throws AuthenticationException, UnsupportedEncryptionAlgorithmException {
    checkUser(alias, privateKey);
    // The new password is stored decrypted in the server properties, which are then saved.
    cyJNDIServer.sysprops[0].put("cyjndi.client.password", de(updateKey));
    cyS.saveProps();
  }

  public synchronized Object lookup(String alias, String privateKey, String application, String env,
      String lookup) throws UnsupportedEncryptionAlgorithmException, NamingException {
    checkUser(alias, privateKey);
    // Here lookup carries the context, application the name and env the ticket; the other naming
    // methods assign these roles differently, so check each signature.
    String c = path(de(lookup)), n = de(application);
    checkTicket(c, n, env);
    Hashtable h = context(c);
    // The name "/" stands for the context itself and was checked against the context's own ticket
    // "c~/".
    if (n.equals("/")) return new cyContext(c);
    if (!h.containsKey(n)) throw new NameNotFoundException("Error: " + c + n + " is not bound in this namespace.");
    return h.get(n);
  }

  public synchronized void rebind(String alias, String privateKey, String application, Object dirty,
      String lookup, String env) throws UnsupportedEncryptionAlgorithmException, NamingException {
    checkUser(alias, privateKey);
    String c = path(de(env)), n = de(application);
    checkTicket(c, n, lookup);
    // Unlike bind, this overwrites any value already bound.
    context(c).put(n, dirty);
    saveObjects();
  }

  public synchronized void bind(String alias, String privateKey, String application, Object dirty,
      String lookup, String env) throws UnsupportedEncryptionAlgorithmException, NamingException {
    checkUser(alias, privateKey);
    String c = path(de(env)), n = de(application);
    checkTicket(c, n, lookup);
    Hashtable h = context(c);
    if (h.containsKey(n)) throw new NameAlreadyBoundException("Error: " + c + n + " is already bound in this namespace.");
    h.put(n, dirty);
    saveObjects();
  }

  public synchronized void rename(String alias, String privateKey, String application, String dirty,
      String lookup, String env) throws UnsupportedEncryptionAlgorithmException, NamingException {
    checkUser(alias, privateKey);
    String c = path(de(env)), o = de(application), n = de(dirty);
    checkTicket(c, o, lookup);
    Hashtable h = context(c);
    if (!h.containsKey(o)) throw new NameNotFoundException("Error: " + c + o + " is not bound in this namespace.");
    if (h.containsKey(n)) throw new NameAlreadyBoundException("Error: " + c + n + " is already bound in this namespace.");
    // The binding and its ticket move together, so the old name's ticket opens the new name and
    // replaces any ticket the new name had.
    h.put(n, h.remove(o));
    cyJNDIServer.PassMap[0].put(c + "~" + n, cyJNDIServer.PassMap[0].remove(c + "~" + o));
    ClientHandler.savePassmap();
    saveObjects();
  }

  public synchronized void unbind(String alias, String privateKey, String application,
      String lookup, String env) throws UnsupportedEncryptionAlgorithmException, NamingException {
    checkUser(alias, privateKey);
    String c = path(de(env)), n = de(application);
    checkTicket(c, n, lookup);
    Hashtable h = context(c);
    if (!h.containsKey(n)) throw new NameNotFoundException("Error: " + c + n + " is not bound in this namespace.");
    // The name's ticket stays in the ticket table.
    h.remove(n);
    saveObjects();
  }

  public synchronized void destroy(String alias, String privateKey, String application,
      String env) throws UnsupportedEncryptionAlgorithmException, NamingException {
    checkUser(alias, privateKey);
    String c = path(de(env));
    // The root is refused before any ticket check.
    if (c.equals("/")) throw new NamingException("Error: The uppermost context / cannot be destroyed.");
    checkTicket(c, "/", application);
    // A context that holds a subcontext has that subcontext's "name/" entry, so children must be
    // destroyed first.
    if (!context(c).isEmpty()) throw new ContextNotEmptyException("Error: The context " + c + " is not empty.");
    contexts.remove(c);
    Hashtable h = (Hashtable) contexts.get(parent(c));
    // Removes the "name/" entry from the parent: for "/a/b/" that is "b/" in "/a/".
    if (h != null) h.remove(c.substring(parent(c).length()));
    cyJNDIServer.PassMap[0].remove(c + "~/");
    ClientHandler.savePassmap();
    saveObjects();
  }

  public synchronized void createSubcontext(String alias, String privateKey, String application,
      cyContext cy) throws UnsupportedEncryptionAlgorithmException, NamingException {
    checkUser(alias, privateKey);
    String c = path(de(application));
    // No ticket is checked here; the parent must already exist, so "/a/b/" needs "/a/" first.
    if (contexts.containsKey(c)) throw new NameAlreadyBoundException("Error: The context " + c + " already exists in this namespace.");
    Hashtable h = context(parent(c));
    String entry = c.substring(parent(c).length());
    if (h.containsKey(entry))
      throw new NameAlreadyBoundException("Error: " + c + " is already bound in this namespace.");
    contexts.put(c, new Hashtable());
    h.put(entry, cy != null ? cy : new cyContext(c));
    // Each new context gets a fresh random ticket under "c~/".
    cyJNDIServer.PassMap[0].put(c + "~/", ticket());
    ClientHandler.savePassmap();
    saveObjects();
  }

  public void createSubcontext(String alias, String privateKey, String application,
      final cyContext cy, final Object attrs) throws UnsupportedEncryptionAlgorithmException, NamingException {
    // attrs is not used; locking happens in the called method.
    createSubcontext(alias, privateKey, application, cy);
  }

  public synchronized NamingEnumeration list(String alias, String privateKey, String application)
      throws UnsupportedEncryptionAlgorithmException, NamingException {
    checkUser(alias, privateKey);
    // The clone gives the enumeration a snapshot of the names, so later binds and unbinds do not
    // affect it.
    return new cyNamingEnumeration((Hashtable) context(path(de(application))).clone());
  }

  public synchronized NamingEnumeration listBindings(String alias, String privateKey,
      String application) throws UnsupportedEncryptionAlgorithmException, NamingException {
    checkUser(alias, privateKey);
    String c = path(de(application));
    return new cyNamingEnumerationBind(c, (Hashtable) context(c).clone());
  }

  public synchronized boolean contextExists(String alias, String privateKey, String application)
      throws UnsupportedEncryptionAlgorithmException, AuthenticationException {
    checkUser(alias, privateKey);
    // Needs no ticket.
    return contexts.containsKey(path(de(application)));
  }

  //---------------------------------------------------------------- messaging

  private Hashtable boards(String kind) throws JMSException {
    Hashtable h = (Hashtable) boards.get(kind);
    if (h == null) throw new JMSException("Error: Unknown kind of destination: " + kind);
    return h;
  }

  /** A topic or queue that is not found may be a temporary one named by a JMSReplyTo. */
  private Board board(String kind, String name) throws JMSException {
    Board b = (Board) boards(kind).get(name);
    // Lets a topic or queue name resolve to a temporary board, whose kind is then "temp".
    if (b == null && !kind.equals("temp")) b = (Board) boards("temp").get(name);
    return b;
  }

  private Board existing(String kind, String name) throws JMSException {
    Board b = board(kind, name);
    if (b == null) throw new InvalidDestinationException("Error: The destination " + name + " does not exist.");
    // Every successful lookup through here counts as an access.
    b.accessed = new Date();
    return b;
  }

  private Mailbox mailbox(String id) throws JMSException {
    Mailbox m = (Mailbox) mailboxes.get(id);
    if (m == null) throw new InvalidDestinationException("Error: The subscriber " + id + " does not exist.");
    return m;
  }

  private String newMailbox(Board b, String selector) {
    // Ids are "cyMB", then the time in milliseconds, a dash and the counter.
    String id = "cyMB" + System.currentTimeMillis() + "-" + (++serial);
    mailboxes.put(id, new Mailbox(b, selector));
    b.boxes.addElement(id);
    return id;
  }

  private boolean matches(String selector, Message m) throws JMSException {
    // A null, blank, "EMPTY" or "null" selector lets everything through without using the filter.
    if (selector == null || selector.trim().length() == 0 || selector.equals("EMPTY") || selector.equals("null")) return true;
    synchronized (cyMessageFilter.class) {
      filter.setSelector(selector);
      // The selector is set before this test, so a call with no message only loads the selector
      // into the filter; createSubscriber uses that before making a mailbox.
      if (m == null) return true;
      filter.setMessage(m);
      return filter.isAMatch();
    }
  }

  /** The messages of a mailbox its selector lets through, oldest first. */
  private Vector view(Mailbox mb) throws JMSException {
    // The selector is applied on every call over the mailbox store, so each queue receiver sees
    // only its matching part of the shared store.
    Vector v = new Vector();
    for (int i = 0; i < mb.store.size(); i++)
      if (matches(mb.selector, (Message) mb.store.elementAt(i))) v.addElement(mb.store.elementAt(i));
    return v;
  }

  /**
   * Serializing and reading back gives each stored copy its own object and its own ID ("ID:" plus
   * milliseconds, a dash and the counter); a message that cannot be serialized makes the call
   * throw.
   */
  private Message stamp(Message m) throws Exception {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(b);
    out.writeObject(m);
    out.close();
    Message copy = (Message) new ObjectInputStream(new ByteArrayInputStream(b.toByteArray())).readObject();
    copy.setJMSMessageID("ID:" + System.currentTimeMillis() + "-" + (++serial));
    return copy;
  }

  public synchronized void publishMessage(String alias, String privateKey, String application,
      String env, String name, String ID, Message m) throws Exception {
    checkUsers(alias, privateKey, application, env);
    Board b = existing(de(name), de(ID));
    // A queue keeps one copy with no selector test; selection happens when receivers read.
    if (b.kind.equals("queue")) {
      b.store.addElement(stamp(m));
      return;
    }
    // The selector is tested on the original message, and each matching mailbox gets a separate
    // copy with a different ID; with no mailboxes, the message is not kept.
    for (int i = 0; i < b.boxes.size(); i++) {
      Mailbox mb = (Mailbox) mailboxes.get(b.boxes.elementAt(i));
      if (matches(mb.selector, m)) mb.store.addElement(stamp(m));
    }
  }

  public synchronized Message getNextMessage(String alias, String privateKey, String application,
      String env, String name, String subscriber, String ID) throws Exception {
    checkUsers(alias, privateKey, application, env);
    Mailbox mb = mailbox(de(name));
    mb.board.accessed = new Date();
    // ID is a 1-based position in the filtered view: 1 gives the oldest match, and a position
    // outside 1..size gives null. The message stays until it is acknowledged.
    int qp = Integer.parseInt(de(ID));
    Vector v = view(mb);
    return (qp >= 1 && qp <= v.size()) ? (Message) v.elementAt(qp - 1) : null;
  }

  public synchronized void acknowledge(String alias, String privateKey, String application,
      String env, String name, String ID) throws Exception {
    checkUsers(alias, privateKey, application, env);
    // An unknown mailbox or ID is ignored, and only the first message with that ID is removed.
    Mailbox mb = (Mailbox) mailboxes.get(de(name));
    String id = de(ID);
    if (mb != null)
      for (int i = 0; i < mb.store.size(); i++)
        if (id.equals(((Message) mb.store.elementAt(i)).getJMSMessageID())) { mb.store.removeElementAt(i); return; }
  }

  public synchronized Hashtable getAllMessages(String alias, String privateKey, String application,
      String env, String ID) throws Exception {
    checkUsers(alias, privateKey, application, env);
    Hashtable h = new Hashtable();
    Vector v = view(mailbox(de(ID)));
    // Keyed by message ID, so the age order of the view is not kept.
    for (int i = 0; i < v.size(); i++) h.put(((Message) v.elementAt(i)).getJMSMessageID(), v.elementAt(i));
    return h;
  }

  public synchronized int getMessageCount(String alias, String privateKey, String application,
      String env, String ID) throws Exception {
    checkUsers(alias, privateKey, application, env);
    return view(mailbox(de(ID))).size();
  }

  public synchronized Vector getSubscriberNames(String alias, String privateKey, String application,
      String env, String hasSub, String ID) throws Exception {
    checkUsers(alias, privateKey, application, env);
    // A copy, so callers cannot alter the board's list.
    return (Vector) existing(de(hasSub), de(ID)).boxes.clone();
  }

  public synchronized int getSubscriberCount(String alias, String privateKey, String application,
      String env, String subCount, String ID) throws Exception {
    checkUsers(alias, privateKey, application, env);
    return existing(de(subCount), de(ID)).boxes.size();
  }

  public synchronized String[] getMessageBoardNames(String alias, String privateKey, String application,
      String env, String statically) throws Exception {
    checkUsers(alias, privateKey, application, env);
    Hashtable h = boards(de(statically));
    String[] names = new String[h.size()];
    Enumeration e = h.keys();
    for (int i = 0; i < names.length; i++) names[i] = e.nextElement().toString();
    return names;
  }

  public synchronized int getMessageBoardCount(String alias, String privateKey, String application,
      String env, String boardCount) throws Exception {
    checkUsers(alias, privateKey, application, env);
    return boards(de(boardCount)).size();
  }

  public synchronized Hashtable getBoardHistories(String alias, String privateKey, String application,
      String env) throws Exception {
    checkUsers(alias, privateKey, application, env);
    Hashtable h = new Hashtable();
    for (int k = 0; k < kinds.length; k++) {
      Enumeration e = boards(kinds[k]).keys();
      while (e.hasMoreElements()) {
        String n = e.nextElement().toString();
        Board b = (Board) boards(kinds[k]).get(n);
        // Each value is {created, accessed}; a name used by more than one kind keeps the entry of
        // the kind walked last.
        h.put(n, new Date[] {b.created, b.accessed});
      }
    }
    return h;
  }

  public synchronized void createMessageBoard(String alias, String privateKey, String application,
      String env, String name, String ID) throws Exception {
    checkUsers(alias, privateKey, application, env);
    String k = de(name), n = de(ID);
    // Creating an existing board does nothing and raises no error.
    if (!boards(k).containsKey(n)) boards(k).put(n, new Board(k));
  }

  public synchronized void deleteMessageBoard(String alias, String privateKey, String application,
      String env, String name, String ID) throws Exception {
    checkUsers(alias, privateKey, application, env);
    Board b = existing(de(name), de(ID));
    // Removes from b.kind, which differs from the given kind when the temporary fallback found the
    // board.
    boards(b.kind).remove(de(ID));
    // Every mailbox of the board is dropped from the mailbox table as well.
    for (int i = 0; i < b.boxes.size(); i++) mailboxes.remove(b.boxes.elementAt(i));
  }

  public synchronized void deleteSubscriber(String alias, String privateKey, String application,
      String env, String name, String subscriber, String ID) throws Exception {
    checkUsers(alias, privateKey, application, env);
    String id = de(ID);
    Mailbox mb = (Mailbox) mailboxes.remove(id);
    if (mb != null) {
      mb.board.boxes.removeElement(id);
      // Drops the durable name whose value is this mailbox id; an unknown id is ignored.
      mb.board.durable.values().remove(id);
    }
  }

  public synchronized String createSubscriber(String alias, String privateKey, String application,
      String env, String name, String realHash, String filter,
      String subscriber, String ID) throws Exception {
    checkUsers(alias, privateKey, application, env);
    // Here name is the kind, realHash the board name, subscriber the selector, ID the subscription
    // id, and filter is "true" for a durable subscription.
    Board b = existing(de(name), de(realHash));
    String selector = de(subscriber), id = de(ID);
    matches(selector, null);
    Mailbox old = (Mailbox) mailboxes.get(id);
    // An ID that already names a mailbox on this board gets that mailbox back unchanged.
    if (old != null && old.board == b) return id;
    // A known durable name returns its mailbox with that mailbox's original selector; the new
    // selector is not applied.
    if (b.durable.containsKey(id)) return b.durable.get(id).toString();
    String box = newMailbox(b, selector);
    // A mailbox is recorded only when the durable flag is "true" and the name is real, so "EMPTY"
    // and "null" never become durable names.
    if (de(filter).equals("true") && !id.equals("EMPTY") && !id.equals("null")) b.durable.put(id, box);
    return box;
  }

  public synchronized boolean topicExists(String alias, String privateKey, String application,
      String env, String name, String ID) throws Exception {
    checkUsers(alias, privateKey, application, env);
    try {
      // An unknown kind answers false instead of throwing, and a temporary board counts when its
      // name is given as a topic or queue.
      return board(de(name), de(ID)) != null;
    } catch (JMSException e) {
      return false;
    }
  }

  public synchronized String getGenerated(String alias, String privateKey, String application,
      String env, String generated) throws Exception {
    checkUsers(alias, privateKey, application, env);
    Board b = existing("temp", de(generated));
    // The first call makes one mailbox that takes every message, and later calls return the same
    // id.
    if (b.generated == null) b.generated = newMailbox(b, "EMPTY");
    return b.generated;
  }

  public void checkJNDI(String alias, String privateKey) throws Exception {
    checkUser(alias, privateKey);
  }

  public void checkJMS(String alias, String privateKey) throws Exception {
    // With a property unset, getProperty returns null and blank turns it into "", so only a blank
    // decrypted value matches.
    if (!blank(de(alias)).equals(blank(cyJNDIServer.sysprops[0].getProperty("cyjndi.jms.username")))
        || !blank(de(privateKey)).equals(blank(cyJNDIServer.sysprops[0].getProperty("cyjndi.jms.password"))))
      throw new JMSSecurityException("Error: JMS authentication failed. The JMS username and/or password supplied was incorrect.");
  }

  /** The selector of a mailbox, for the Control Center. */
  public synchronized String getSelector(String ID) throws Exception {
    // Concatenation makes a null selector come back as "null".
    return "" + mailbox(de(ID)).selector;
  }
}

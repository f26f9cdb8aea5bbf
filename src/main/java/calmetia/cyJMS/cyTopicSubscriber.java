/*
 * Implements a JMS topic subscriber that pulls messages by position from a mailbox held by a
 * cyObject, with every argument sent to it passed through Encryption first. The constructor and
 * restore copy credentials and handles from the owning cyTopicSession into fields and into the
 * data array, check that the topic exists and register a mailbox. The three receive methods poll
 * synchronously, while setMessageListener starts a cyThread that polls in a loop and hands
 * messages to up to two listeners. Both paths record handed-out message IDs in pending, and
 * commit, recover and rollback reset the positions they read from. Each server poll runs between
 * lock and unlock on the session.
 */
package calmetia.cyJMS;

import calmetia.cyJNDI.Encryption;
import calmetia.cyJNDI.cyObject;

import java.io.Serializable;

public final class cyTopicSubscriber implements javax.jms.TopicSubscriber, java.io.Serializable
     {
     private cyTopic t = null;
     protected cyTopicSession ts = null;
     protected cyObject cyO = null;
     protected boolean transacted = false;
     protected int ack = javax.jms.Session.AUTO_ACKNOWLEDGE;
     /**
      * A single shared instance that eThrow throws when there is no session, so its linked
      * exception is replaced on each such call.
      */
     protected javax.jms.JMSException je = new javax.jms.JMSException("A messaging error occurred: ");
     boolean closed = false;
     protected String userID = null;
     protected String appID = null;
     protected String user = "";
     protected String pass = "";
     protected String juser = "";
     protected String jpass = "";
     private boolean nol = false;
     /**
      * Shared by all subscribers, used by en() to encrypt every value sent to cyO.
      */
     protected static Encryption en = new Encryption();
     /**
      * Shared selector checker, called only in the constructor.
      */
     protected static cyMessageFilter filter = new cyMessageFilter();
     protected String sel = null;
     /**
      * Slot 0 holds the listener set through setMessageListener, slot 1 the session's listener
      * copied at construction or restore; the listener thread delivers each message to both slots,
      * ml[0] first.
      */
     public final javax.jms.MessageListener[] ml = new javax.jms.MessageListener[2];
     protected String mailbox = null;
     private boolean isDurable = false;
     private String name = null;
     /**
      * Maps JMSMessageID to mailbox for messages handed out since the last commit. Its size plus
      * one is the position that the synchronous receives read next, so un-committed messages are
      * not fetched again.
      */
     protected java.util.Hashtable pending = new java.util.Hashtable();
     public boolean listening = false;
     protected cyThread thread = null;
     public boolean goOn = true;
     /**
      * Slots used by the listener thread: 0 juser, 1 jpass, 2 user, 3 pass, 4 mailbox, 5 topic
      * name, 6 cyO, 7 userID, 8 the session; the constructor and restore fill them.
      */
     public final Object[] data = new Object[10];
     /**
      * recover[0] is set by recover and rollback and read by both the synchronous receives and the
      * listener thread to replay from position 1.
      */
     public final boolean[] recover = new boolean[]{false};
     public final int[] acks = new int[]{javax.jms.Session.AUTO_ACKNOWLEDGE};
     /**
      * sc counts synchronous receives since commit, rec counts re-reads during recovery; both
      * start at 1, and recovery ends when rec reaches sc.
      */
     private int sc = 1;
     private int rec = 1;


     public cyTopicSubscriber(cyTopic t, String sel, boolean noLocal, cyTopicSession session, boolean dur, String name)
          throws javax.jms.JMSException
          {
          this.sel = sel;
          // Only a non-empty selector is checked; null and "" both mean no selector.
          if ((sel != null) && (!sel.equals("")))
               filter.validate(sel);
          ts = session;
          // The session goes into data[8] first, so an error raised below is routed through
          // ts.eThrow.
          data[8] = ts;
          this.t = t;
          if (this.t == null)
               eThrow(new javax.jms.InvalidDestinationException("Error: cannot subscribe to a NULL topic"));
          if (this.t.getTopicName() == null)
               eThrow(new javax.jms.InvalidDestinationException("Error: cannot subscribe to a topic with a NULL topic name."));
          cyO = ts.cyO;
          data[6] = cyO;
          transacted = ts.transacted;
          ack = ts.ack;
          acks[0] = ack;
         userID = ts.userID;
         data[7] = userID;
          appID = ts.appID;
          user = ts.user;
          data[2] = user;
          pass = ts.pass;
          data[3] = pass;
          juser = ts.juser;
          data[0] = juser;
          jpass = ts.jpass;
          data[1] = jpass;
          data[5] = this.t.getTopicName();
          nol = noLocal;
          // The session's listener is kept as a second target for the listener thread.
          ml[1] = ts.getMessageListener();
          this.name = name;
          isDurable = dur;
          String typ = "topic";
          // Temporary topics are registered as type "temp", all others as "topic".
          if (t instanceof cyTopic)
          {
            if (t.getTemp())
                typ = "temp";
          }
          else
              if (t instanceof javax.jms.TemporaryTopic)
                typ = "temp";
          // The server gets "EMPTY" in place of a missing name or selector.
          if (this.name == null)
              this.name = "EMPTY";
          String selector = this.sel;
          if (selector == null)
              selector = "EMPTY";
          else
              if (selector.equals(""))
                selector = "EMPTY";
        try
        {
            // The topic must exist either as a temporary or an ordinary topic; the exception
            // thrown here and any failure of the lookup itself both reach eThrow.
            if ((!cyO.topicExists(en(juser), en(jpass), en(this.user), en(this.pass), en("temp"), en(this.t.getTopicName()))) &&
              (!cyO.topicExists(en(juser), en(jpass), en(this.user), en(this.pass), en("topic"), en(this.t.getTopicName()))))
                throw new javax.jms.InvalidDestinationException("Error: The specified destination does not exist.");
         }
         catch (Exception e)
         {
            eThrow(e);
         }
         if (cyO != null)
              {
              try
                   {
                   // The returned mailbox id is what every later getNextMessage call reads from,
                   // and data[4] lets the listener thread use it.
                   mailbox = cyO.createSubscriber(en(juser), en(jpass), en(user), en(pass), en(typ), en(t.getTopicName()), en(dur+""), en(selector), en(this.name));
                   data[4] = mailbox;
                   }
              catch (Exception e)
                  {
                  // Marking the subscriber closed makes later calls fail in checkClosed.
                  closed = true;
                  eThrow(e);
                  }
              }
         else {closed = true; eThrow(new javax.jms.IllegalStateException("Error: A communication error occurred: cyJMS was unable to connect to the cyJNDI Object Server."));}
         // When the session has a listener, a thread is started with ml[0] still null so that
         // messages reach ml[1]; any failure here is ignored.
         try{if (ml[1] != null) setMessageListener(null);}catch(Throwable ttt){}
         }

    /**
     * Rebinds this subscriber to a session: it repeats the constructor's copying and topic check,
     * then registers the subscriber again.
     */
    protected void restore(cyTopicSession session)
        throws javax.jms.JMSException
        {
        ts = session;
        data[8] = ts;
        cyO = ts.cyO;
        data[6] = cyO;
        transacted = ts.transacted;
        ack = ts.ack;
        acks[0] = ack;
        userID = ts.userID;
        data[7] = userID;
        appID = ts.appID;
        user = ts.user;
        data[2] = user;
        pass = ts.pass;
        data[3] = pass;
        juser = ts.juser;
        data[0] = juser;
        jpass = ts.jpass;
        data[1] = jpass;
        data[5] = t.getTopicName();
        ml[1] = ts.ml;
        // A restored subscriber is always treated as durable and reopened.
        isDurable = true;
        closed = false;
        goOn = true;
        try
        {
            if ((!cyO.topicExists(en(juser), en(jpass), en(user), en(pass), en("temp"), en(t.getTopicName()))) &&
              (!cyO.topicExists(en(juser), en(jpass), en(user), en(pass), en("topic"), en(t.getTopicName()))))
                throw new javax.jms.InvalidDestinationException("Error: The specified destination does not exist.");
         }
         catch (Exception e)
         {
            eThrow(e);
         }
         if (cyO != null)
              {
              try
                   {
                   // Registers as durable with the current mailbox passed in the name position,
                   // and with "EMPTY" for a missing selector.
                   mailbox = cyO.createSubscriber(en(juser), en(jpass), en(user), en(pass), en(t.getTemp() ? "temp" : "topic"), en(t.getTopicName()), en("true"), en((sel == null || sel.equals("")) ? "EMPTY" : sel), en(mailbox+""));
                   }
              catch (Exception e)
                  {
                  closed = true;
                  eThrow(e);
                  }
              }
         else {closed = true; eThrow(new javax.jms.IllegalStateException("Error: A communication error occurred: cyJMS was unable to connect to the cyJNDI Object Server."));}
        // A listener thread is restarted only if one existed before and a listener is still set;
        // ml[0] is passed back in so it is kept.
        if (thread != null && (ml[0] != null || ml[1] != null))
           {
            try{setMessageListener(ml[0]);}catch(Throwable t){}
           }
        }

     /**
      * Stops the listener thread, waiting for it to finish, and drops pending and the credentials.
      * A non-durable subscriber also drops its listeners and mailbox and is marked closed. The
      * session is saved afterwards.
      */
     public void close()
          throws javax.jms.JMSException
          {
          if(!closed)
            {
            try
            {
                 goOn = false;
                 if (thread != null)
                 {
                       try{thread.interrupt();}catch(Throwable t){}
                       try{thread.join();}catch(Throwable t){}
                 }
                 try{pending.clear();}catch(Throwable tt){}
                 // A durable subscriber keeps its mailbox, name, selector and pending table so
                 // that restore can register the same mailbox again.
                 if (!isDurable)
                 {
                     ml[0] = null;
                     ml[1] = null;
                     mailbox = null;
                     pending = null;
                     name = null;
                     sel = null;
                     thread = null;
                 }
                 user = null;
                 pass = null;
                 juser = null;
                 jpass = null;
                 userID = null;
                 appID = null;
                 // ts is kept, since listener threads that are still running go through it.
                 if (isDurable)
                 {
                    if ((ml[0] != null) && (!(ml[0] instanceof Serializable)))// a durable subscriber is kept for serialization, so listeners that can't be serialized are dropped
                       ml[0] = null;
                    if ((ml[1] != null) && (!(ml[1] instanceof Serializable)))
                       ml[1] = null;
                }
                 
            }catch(Throwable tt){}      
            // A durable subscriber is not marked closed, so the closed flag alone does not make
            // checkClosed reject it afterwards.
            if(!isDurable)   
                {closed = true; closed = true;}
            Runtime.getRuntime().gc();
            // Failures while saving the session are ignored, so close does not throw from here.
            try{if (ts != null) ts.save();}catch(Throwable tt){}
            }
            }

     public javax.jms.Topic getTopic()
          throws javax.jms.JMSException
          {
          checkClosed();
          return t;
          }


     public boolean getNoLocal()
          throws javax.jms.JMSException
          {
          checkClosed();
          return nol;
          }

     public javax.jms.MessageListener getMessageListener()
          throws javax.jms.JMSException
          {
          checkClosed();
          return ml[0];
          }

     /**
      * Returns the selector as given, which may be null or ""; unlike the other getters it does
      * not call checkClosed.
      */
     public String getMessageSelector()
          throws javax.jms.JMSException
          {
          return sel;
          }

    /**
     * Any failure while asking the session counts as stopped, so polling waits instead of failing.
     */
    public boolean stopped()
        {
        try{return ts.checkConnStopped();}catch(Throwable t){return true;}
        }

    /**
     * Any failure counts as not running.
     */
    public boolean doRun()
        {
        try
        {
            return ts.getRun();
        }
        catch(Throwable t)
        {
            return false;
        }
        }

     /**
      * Records the message both here and in the session, so session-level commit and recovery see
      * it too.
      */
     public void mpending(String mid, String mbx)
        {
        pending.put(mid, mbx);
        if (ts != null)
            ts.pending(mid, mbx);
        }

     /**
      * Ends a unit of work: pending is emptied and both counters go back to 1, so the next receive
      * reads position pending.size()+1 = 1 again.
      */
     protected void commit()
        {
          recover[0]=false;
          pending.clear();
          sc = 1;
          rec = 1;
        }

     /**
      * Starts a replay from position 1. Example: after three receives since commit, sc = 4 and
      * pending has 3 entries; with rec = 1, the next three receives read positions 1, 2 and 3,
      * find their IDs in pending and mark them redelivered, and rec reaches 4 = sc, which ends
      * recovery.
      */
     protected void recover()
        {
          recover[0] = true;
          rec = 1;
        }

     protected void rollback()
        {
          recover[0] = true;
          rec = 1;
        }

     public void setListening(boolean lis)
         {
         listening = lis;
         }

    /**
     * Throws TransactionInProgressException when the lock cannot be taken; callers then skip
     * unlock because they never held it.
     */
    public void lock()
        throws javax.jms.TransactionInProgressException
        {
        if (ts != null) ts.lock();
        }

    public void unlock()
        {
        if (ts != null) ts.unlock();
        }

    public boolean listen()
        {
        return goOn;
        }

    public void stopT()
        {
        goOn = false;
        }

     /**
      * Replaces ml[0]. A running thread is stopped and joined first, then a new thread is always
      * started, even for a null listener, because it still serves ml[1].
      */
     public void setMessageListener(javax.jms.MessageListener listener)
          throws javax.jms.JMSException
          {
          checkClosed();
          ml[0] = listener;
          if (listening)
          {
               goOn = false;
               try{thread.interrupt();}catch(Throwable t){}
               try{thread.join();}catch(Throwable t){}
               setListening(false);
          }
          if (!listening)
          {
          goOn = true;
          thread = new cyThread()
          {
           public void run()
               {
               try
              {
              Encryption enc = new Encryption();
              // qp is the mailbox position polled next; recq holds the furthest position reached
              // outside recovery.
              int qp = 1; int recq = 1; javax.jms.Message m = null;
              while(listen())
                        {
                        // The lock is released at the top of each outer pass, so it is not held
                        // while waiting for the connection or the session.
                        unlock();
                        if (ml[0] == null && ml[1] == null)
                        {
                            setListening(false);
                            break;
                        }
                        // Waits in 800 ms steps while the connection is stopped, then while the
                        // session is not running, ending early if the thread is told to stop.
                        while (stopped() && listen()){setListening(true); try{Thread.sleep(800);}catch(Throwable t){}}
                        while (!doRun() && listen()){setListening(true); try{Thread.sleep(800);}catch(Throwable t){}}
                        // The lock stays held for the whole inner polling loop and is released
                        // only when the connection stops, the loop breaks or the thread ends.
                        lock();
                        while(!stopped() && listen())
                             {
                   setListening(true);
                             // A recovery or an empty pending table sends the thread back to
                             // position 1, so held messages are delivered again, once.
                             if (recover[0] && qp == recq) qp = 1;
                             // Example: after a commit empties pending, qp goes back from, say, 4
                             // to 1 and recovery ends, because the server now serves the next
                             // messages from position 1.
                             if (pending.size() == 0)
                             {
                                 qp = 1; recq = 1;
                                 recover[0] = false;
                             }
                             try
                             {
                             // The thread ends itself once both listener slots are empty.
                             if (ml[0] == null && ml[1] == null)
                             {
                                 unlock();
                                 setListening(false);
                                 stopT();
                                 break;
                          }
                          m = null;
                         // Reads from the values in data rather than the fields, with a separate
                         // Encryption instance for this thread.
                         m = ((cyObject)data[6]).getNextMessage(enc.encrypt(data[0]+""), enc.encrypt(data[1]+""), enc.encrypt(data[2]+""), enc.encrypt(data[3]+""), enc.encrypt(data[4]+""), enc.encrypt(data[5]+""), enc.encrypt(qp+""));
                             // The labelled break means at most one message is handled per poll,
                             // followed by the 500 ms pause.
                             list1:
                             while(m != null)
                                  {
                                  boolean nosend = false; boolean nolsend = true;
                                  if (m instanceof cyMessage)
                                      try{if (data[7].equals(((cyMessage)m).getJMSXUserID())) nosend = true;}catch(Throwable tt){}
                                  // With noLocal set, messages whose JMSXUserID equals this
                                  // connection's userID are skipped: qp moves past them and they are
                                  // acknowledged with the others.
                                  if (getNoLocal()) nolsend = !nosend;
                                  // A skipped local message still moves qp and enters pending, so
                                  // the position count stays in step with the mailbox.
                                  if (!nolsend) { qp += 1; mpending(m.getJMSMessageID(), data[4].toString()); if (!recover[0]) recq = qp; }
                                  if (nolsend)
                                       {
                                       qp += 1;
                                       // An ID already in pending means the message was handed out
                                       // before, as during a recovery replay.
                                       if (pending.containsKey(m.getJMSMessageID()))
                                            m.setJMSRedelivered(true);
                                       else
                                           {
                                           mpending(m.getJMSMessageID(), data[4].toString());
                                           m.setJMSRedelivered(false);
                                           }
                                      // Binds acknowledgement to the owning session, taken from
                                      // data[8].
                                      if (m instanceof cyMessage)
                                          ((cyMessage)m).setAcknowledge((cyTopicSession)data[8]);
                                       boolean delivered = false; int rc = 0;
                                       // a failing listener is retried up to five times with a short pause
                                       while (!delivered && rc < 5)
                                       {
                                           try
                                           {
                                            if (m instanceof cyMessage)
                                                ((cyMessage)m).setJMSXRcvTimestamp(new java.util.Date().getTime());
                                               if (ml[0] != null)
                                                   ml[0].onMessage(m);
                                               delivered = true;
                                           }
                                           catch(Throwable tt)
                                           {
                                               delivered = false; rc += 1;
                                               try{Thread.sleep(600);}catch(Throwable tt2){}
                                           }
                                       }
                                       // The same five-attempt delivery, now to the session's
                                       // listener; both loops end after five failures without
                                       // further action.
                                       delivered = false; rc = 0;
                                       while (!delivered && rc < 5)
                                       {
                                           try
                                           {
                                          if (m instanceof cyMessage)
                                                ((cyMessage)m).setJMSXRcvTimestamp(new java.util.Date().getTime());
                                               if (ml[1] != null)
                                                   ml[1].onMessage(m);
                                               delivered = true;
                                           }
                                           catch(Throwable tt)
                                           {
                                               delivered = false; rc += 1;
                                               try{Thread.sleep(600);}catch(Throwable tt2){}
                                           }
                                       }
                                        try
                                        {
                                          // Only AUTO and DUPS_OK acknowledge here; in other modes
                                          // acknowledgement is left to the listener or the
                                          // session.
                                          if ((acks[0] == javax.jms.Session.AUTO_ACKNOWLEDGE) || (acks[0] == javax.jms.Session.DUPS_OK_ACKNOWLEDGE))
                                              if (m instanceof cyMessage)
                                                 ((cyMessage)m).acknowledge();
                                        }catch(Throwable tt){}
                                       // Recovery ends once the replay has caught up with the
                                       // furthest position reached before it.
                                       if (recover[0] && qp == recq)
                                           recover[0] = false;
                                       if (!recover[0])
                                           recq = qp;
                                       }
                                  m = null;
                                  break list1;
                                  }
                             // Waits 500 ms between polls, whether or not a message arrived.
                             try{Thread.sleep(500);}catch(Throwable t){}
                             }
                          catch (Exception re)
                             {
                         	   // Any failure stops the thread for good; unlock is skipped on
                         	   // TransactionInProgressException, because then lock did not
                         	   // succeed, and the error is passed to eThrow, which the thread
                         	   // ignores if it throws.
                         	   setListening(false);
                         	   if (!(re instanceof javax.jms.TransactionInProgressException))
                         	       unlock();
                         	   try{eThrow(re);}catch(Throwable ztt){}
                                    stopT();
                         	   setListening(false);
                             break;
                             }
                       }
                  }
                   setListening(false);
                  unlock();
              m = null;
                   }
              catch (Exception qe)
                   {
                  setListening(false);
                  if (!(qe instanceof javax.jms.TransactionInProgressException))
                                 unlock();
                             try{eThrow(qe);}catch(Throwable ztt){}
                   }
               setListening(false);
               } //end of run method
        };
          // listening is set right after the start, so a later setMessageListener knows a thread
          // has to be stopped first.
          try{thread.start(); setListening(true);}catch(Throwable ttt){setListening(false);}
          }
          }

     /**
      * Blocks until a message arrives, polling every 300 ms with the session lock held. Outside
      * recovery it reads position pending.size()+1, in recovery position rec.
      */
     public javax.jms.Message receive()
          throws javax.jms.JMSException
           {
           checkClosed();
           javax.jms.Message m = null;
          int qp = pending.size()+1;
          // When the replay counter has caught up with the receive count, recovery is over and
          // reading goes back to the normal position.
          if (rec == sc) recover[0]=false;
          if (recover[0]) qp = rec;
          try
          {
          lock();
                // The loop ends only when a message arrives; while the connection is stopped it
                // sleeps without polling.
                while(true)
                    {
                    if (!stopped())
                         m = cyO.getNextMessage(en(juser), en(jpass), en(user), en(pass), en(mailbox), en(t.getTopicName()), en(qp+""));
                    if (m != null)
                         break;
                    try{Thread.sleep(300);}catch(Throwable t){}
                    }
                if (m != null)
                    {
                   if (!pending.containsKey(m.getJMSMessageID()))
                        mpending(m.getJMSMessageID(), mailbox);
                   else
                       m.setJMSRedelivered(true);
                   // Only one counter moves: rec during a replay, sc otherwise, so rec == sc marks
                   // the end of recovery.
                   if (recover[0])
                       rec += 1;
                   else
                       sc += 1;
                   if (m instanceof cyMessage)
                   try
                   {
                       ((cyMessage)m).setAcknowledge(ts);
                       ((cyMessage)m).setJMSXRcvTimestamp(new java.util.Date().getTime());
                      // AUTO and DUPS_OK acknowledge at once; failures in this step are ignored
                      // and the message is still returned.
                      if ((ack == javax.jms.Session.AUTO_ACKNOWLEDGE) || (ack == javax.jms.Session.DUPS_OK_ACKNOWLEDGE))
                        m.acknowledge();
                   }catch(Throwable tt){}
                    }
              unlock();
              return m;
                }
           catch (Exception e)
                {
                  // The lock is released only if it was taken, then the error goes to eThrow.
                  if (!(e instanceof javax.jms.TransactionInProgressException)) unlock();
                eThrow(e);
                }
           return m;
          }

     /**
      * Behaves like receive() with a 700 ms poll and an end time, returning null once time has run
      * out.
      */
     public javax.jms.Message receive(long timeout)
          throws javax.jms.JMSException
           {
           checkClosed();
           javax.jms.Message m = null;
          int qp = pending.size()+1;
          if (rec == sc) recover[0]=false;
          if (recover[0]) qp = rec;
          try
          {
          lock();
              // Deadline is now plus timeout. A timeout of 0 waits until a message arrives. Because of
              // the 700 ms poll, the call can return up to one poll interval after the deadline.
              long stime = (new java.util.Date().getTime()+timeout);
                while(true)
                    {
                             if (!stopped())
                                  m = cyO.getNextMessage(en(juser), en(jpass), en(user), en(pass), en(mailbox), en(t.getTopicName()), en(qp+""));
                         if (m != null)
                              break;
                         if (timeout != 0 && ((new java.util.Date().getTime())) >= stime)
                              break;
                         try{Thread.sleep(700);}
                         catch(Throwable t){}
                    }
                if ((m != null))
                    {
                   if (!pending.containsKey(m.getJMSMessageID()))
                        mpending(m.getJMSMessageID(), mailbox);
                   else
                       m.setJMSRedelivered(true);
                   if (recover[0])
                       rec += 1;
                   else
                       sc += 1;
                   if (m instanceof cyMessage)
                   try{

                   ((cyMessage)m).setAcknowledge(ts);
                       ((cyMessage)m).setJMSXRcvTimestamp(new java.util.Date().getTime());
                      if ((ack == javax.jms.Session.AUTO_ACKNOWLEDGE) || (ack == javax.jms.Session.DUPS_OK_ACKNOWLEDGE))
                        m.acknowledge();
                      }
                   catch(Throwable tt){}
                     }
              unlock();
              }
           catch (Exception e)
                {
                  if (!(e instanceof javax.jms.TransactionInProgressException)) unlock();
                eThrow(e);
                }
           return m;
          }

     /**
      * Polls once and returns null if nothing is there or the connection is stopped.
      */
     public javax.jms.Message receiveNoWait()
          throws javax.jms.JMSException
           {
           checkClosed();

           javax.jms.Message m = null;
          int qp = pending.size()+1;
          if (rec == sc) recover[0]=false;
          if (recover[0]) qp = rec;
          try
          {
          lock();
              // A stopped connection leaves m null, so the call returns null without reaching the
              // server.
              if(!stopped()) m = cyO.getNextMessage(en(juser), en(jpass), en(user), en(pass), en(mailbox), en(t.getTopicName()), en(qp+""));
                if (m != null)
                    {
                   if (!pending.containsKey(m.getJMSMessageID()))
                        mpending(m.getJMSMessageID(), mailbox);
                   else
                       m.setJMSRedelivered(true);
                   if (recover[0])
                       rec += 1;
                   else
                       sc += 1;
                   if (m instanceof cyMessage)
                   try
                   {
                   ((cyMessage)m).setAcknowledge(ts);
                       ((cyMessage)m).setJMSXRcvTimestamp(new java.util.Date().getTime());
                      if ((ack == javax.jms.Session.AUTO_ACKNOWLEDGE) || (ack == javax.jms.Session.DUPS_OK_ACKNOWLEDGE))
                        m.acknowledge();}catch(Throwable tt){}
                    }
              unlock();
              }
           catch (Exception e)
                {
                       if (!(e instanceof javax.jms.TransactionInProgressException)) unlock();
                eThrow(e);
                }
           return m;
          }
      /**
       * Every string sent to cyO goes through this, built from values such as dur+"" or qp+"".
       */
      private String en(String obj)
          {
          return en.encrypt(obj);
          }

     /**
      * With a session, the exception is passed to ts.eThrow; without one, a JMSException is
      * rethrown unchanged and anything else is wrapped as the linked exception of je.
      */
     public void eThrow(Exception e)
          throws javax.jms.JMSException
          {
          if (ts != null)
               ts.eThrow(e);
          else
          {
          if (e instanceof javax.jms.JMSException) throw (javax.jms.JMSException)e;
          je.setLinkedException(e);
          throw je;
          }
        }

      /**
       * Checks in this order: the session's own closed check, then the closed flag, then a missing
       * session, so a session failure is reported before this subscriber's own.
       */
      protected void checkClosed()
          throws javax.jms.JMSException
        {
        if (ts != null) ts.checkClosed();
        if (closed)
            eThrow(new javax.jms.IllegalStateException("Error: A JMS subscriber method was called on a CLOSED topic subscriber."));
        if (ts == null)
            eThrow(new javax.jms.IllegalStateException("Error: This TopicSubscriber has not be correctly initialized. Please make sure you have called TopicSession.createSubscriber() properly."));
        }
     }

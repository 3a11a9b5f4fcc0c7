package com.fenratix.pasteasy.core.filecontroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps file sessions keyed by session id, with at most one session per id; add, remove, get,
 * isEmpty and clear lock on this manager instance.
 */
public class FileSessionManager
{
    private final List<FileSession> sessions;

    /**
     * Constructor
     */
    public FileSessionManager()
    {
        sessions = new ArrayList<FileSession>();
    }

    /**
     * Adds a single file session into this manager if the session is not null and is not added
     * before.
     * @param session File session.
     * @return True if added. False otherwise.
     */
    public boolean add(FileSession session)
    {
        boolean added = false;

        if (null != session)
        {
            synchronized (this)
            {
                // The check and the add share one lock, so two threads adding the same id cannot
                // both succeed.
                if (false == isAdded(session.getId()))
                {
                    sessions.add(session);
                    added = true;
                }
            }
        }

        return added;
    }

    /**
     * Removes a file session with requested session id, if it exists.
     * @param sessionId Session id to be removed from this manager.
     * @return True if removed. False otherwise.
     */
    public boolean remove(String sessionId)
    {
        boolean removed = false;

        if (null != sessionId)
        {
            synchronized (this)
            {
                Iterator<FileSession> iterator = sessions.iterator();
                while (iterator.hasNext())
                {
                    FileSession session = iterator.next();
                    if (session.getId().equals(sessionId))
                    {
                        // The session is ended before it leaves the list, so a removed session
                        // never keeps its timer running.
                        session.end();
                        iterator.remove();
                        removed = true;
                        // Ids are unique through add, so the first match is the only one.
                        break;
                    }
                }
            }
        }

        return removed;
    }

    /**
     * Gets the file session with requested session id.
     * @param sessionId Session id to find.
     * @return Instance of FileSession if valid session id. Otherwise, null.
     */
    public FileSession get(String sessionId)
    {
        FileSession session = null;

        if (null != sessionId)
        {
            synchronized (this)
            {
                Iterator<FileSession> iterator = sessions.iterator();
                while (iterator.hasNext())
                {
                    FileSession fileSession = iterator.next();
                    if (fileSession.getId().equals(sessionId))
                    {
                        session = fileSession;
                        break;
                    }
                }
            }
        }

        return session;
    }

    public List<FileSession> getAll() {
        // This view is not locked and reflects later changes; iterating it while another thread
        // adds or removes can throw ConcurrentModificationException.
        return Collections.unmodifiableList(sessions);
    }

    /**
     * Checks whether this file session manager is empty or not.
     * @return True if empty. False otherwise.
     */
    public boolean isEmpty()
    {
        synchronized (this)
        {
            return sessions.isEmpty();
        }
    }

    /**
     * Ends all sessions and clears this manager.
     */
    public void clear()
    {
        synchronized (this)
        {
            // Every session is ended under the lock before the list is emptied.
            for (FileSession session : sessions)
            {
                session.end();
            }

            sessions.clear();
        }
    }

    /**
     * Checks whether a session id is exist in the session list or not.
     * @param sessionId Session id.
     * @return True if exists. False otherwise.
     */
    public boolean isAdded(String sessionId)
    {
        boolean added = false;

        // Takes no lock of its own; add calls it while holding the lock, and outside callers get
        // an unlocked read.
        for (FileSession session : sessions)
        {
            if (session.getId().equals(sessionId))
            {
                added = true;
                break;
            }
        }

        return added;
    }
}

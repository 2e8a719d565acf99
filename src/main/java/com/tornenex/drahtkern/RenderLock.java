package com.tornenex.drahtkern;

/**
 * Monitor shared by every render thread and the threads that call into them: state changes are
 * made while holding it, and waiters wait and wake on it.
 */
class RenderLock
{
}

package com.tornenex.drahtkern;

/**
 * Type of DrahtkernSurfaceView's eventHandler field, which nothing sets or reads.
 */
class EventHandler
{
}

package com.brirobex.photoboketcheffect.errors;

/**
 * 
 * Exception for low memory, raised when there is no memory left inside the VM
 *
 */
@SuppressWarnings("serial")
public class LowMemoryError extends OutOfMemoryError
{
}

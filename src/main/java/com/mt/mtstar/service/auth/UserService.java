package com.mt.mtstar.service.auth;

import com.mt.mtstar.domain.entity.User;
import com.mt.mtstar.service.Service;

/**
 * Users; find gives the login name of a task creator.
 */
public interface UserService extends Service<User, String> {
}

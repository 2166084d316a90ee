/*
 * Stores Account rows in the ACCOUNT table through JDBC, using a DataSource that must be set with
 * setDataSource before any call. The five write methods turn auto-commit off, commit once their
 * statement succeeds, and in a finally block call DBUtils.doRollbackQuietly and then closeQuietly;
 * reads only close. Deletion is a flag: ACTUAL_ACCOUNT goes from YES to NO, recovery sets it back,
 * and two list methods split rows by it. The balance methods read an account by name, change its
 * AMOUNT and store it through updateAccount, and account lists come back sorted by code with the
 * shared comparator.
 */
package zenrelia.account;

import common.DBUtils;
import common.IllegalEntityException;
import common.ServiceFailureException;
import common.ValidationException;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Logger;

import javax.sql.DataSource;

public class AccountManagerImpl implements AccountManager {
    
    private static final Logger logger = Logger.getLogger(AccountManagerImpl.class.getName());
    /**
     * Every method that reaches the database opens a fresh connection from this source and closes
     * it before returning, so no connection is held between calls.
     */
    private DataSource dataSource;

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Throws IllegalArgumentException when setDataSource has not been called, so the caller gets
     * that message instead of a NullPointerException from getConnection on a null field.
     */
    public void checkDataSource() {
        if (dataSource == null) {
            throw new IllegalArgumentException("DataSource is not set");
        }
    }  
        
    @Override 
    public Account createAccount(Account account){       
        checkDataSource();
        // Validation runs before the id check, so a null account fails with
        // IllegalArgumentException and a missing name or code with ValidationException even when
        // an id is also set.
        validate(account);
        Connection conn = null;
        PreparedStatement st = null;
        // Only unsaved accounts are accepted, because the id is taken from the key the database
        // generates for the new row.
        if(account.getIdAccount() != null){
            throw new IllegalEntityException("Account id is already set");
        }
        try{
            conn = dataSource.getConnection();
            conn.setAutoCommit(false);            
            // RETURN_GENERATED_KEYS makes the new ID_ACCOUNT readable through getGeneratedKeys;
            // DBUtils.getId reads it from there.
            st = conn.prepareStatement("INSERT INTO ACCOUNT (NAME,KODE,FINAL_ACCOUNT,AMOUNT,INITIAL_AMOUNT,ACTUAL_ACCOUNT,OWNER) VALUES (?,?,?,?,?,?,?)",Statement.RETURN_GENERATED_KEYS);
            st.setString(1,account.getFullName());
            st.setString(2,account.getCode());
            st.setString(3,account.getFinalAccount());
            st.setBigDecimal(4,account.getAmount());
            // INITIAL_AMOUNT gets the same value as AMOUNT and no other method here rewrites it,
            // so an account opened with 1000 that later has 1000 subtracted shows AMOUNT 0 and
            // INITIAL_AMOUNT 1000.
            st.setBigDecimal(5,account.getAmount());
            // New accounts always start active; this is the flag that deleteAccount clears and
            // recoveryAccount sets again.
            st.setString(6, "YES");
            st.setString(7, account.getOwner());
            st.executeUpdate();
            Long id = DBUtils.getId(st.getGeneratedKeys());
            // The id is written into the caller's own object, which is the instance returned.
            account.setIdAccount(id);
            conn.commit();
        } catch (SQLException ex) {
            // SQL errors become the unchecked ServiceFailureException with the SQLException kept
            // as cause.
            throw new ServiceFailureException("Error with inserting into db",ex);
        } finally {
            // Runs on success and failure alike, after the commit or after an exception, and
            // before the connection and statement are closed.
            DBUtils.doRollbackQuietly(conn);
            DBUtils.closeQuietly(conn, st);
        }
        return account;
    }   
    
    @Override     
    public void updateAccount (Account account){  
        checkDataSource();
        validate(account);
        PreparedStatement st = null;
        Connection conn = null;
        try {
            conn = dataSource.getConnection();
            conn.setAutoCommit(false);
            st = conn.prepareStatement("UPDATE ACCOUNT SET NAME=?,KODE=?,FINAL_ACCOUNT=?,AMOUNT=?,OWNER=? WHERE ID_ACCOUNT=?");
            st.setString(1, account.getFullName());
            st.setString(2, account.getCode());
            st.setString(3, account.getFinalAccount());
            st.setBigDecimal(4, account.getAmount());
            st.setString(5, account.getOwner());
            st.setLong(6, account.getIdAccount());
            int count = st.executeUpdate();
            // Zero rows means no row has this id; IllegalArgumentException is not an SQLException,
            // so it passes the catch as it is while the finally block still runs.
            if(count == 0){
                throw new IllegalArgumentException("Account not found");
            }
            conn.commit();
        } catch (SQLException ex) {
            throw new ServiceFailureException("Error with updating a account class"); 
        }finally{        
            DBUtils.doRollbackQuietly(conn);
            DBUtils.closeQuietly(conn, st);
        }   
    }   
    
    @Override
    public void deleteAccount (Account account){        
        checkDataSource();
        validate(account);
        Connection conn = null;
        PreparedStatement st = null;
        try {
            conn = dataSource.getConnection();
            conn.setAutoCommit(false);
            st = conn.prepareStatement("UPDATE ACCOUNT SET ACTUAL_ACCOUNT=? WHERE ID_ACCOUNT=?");
            st.setString(1,"NO");
            st.setLong(2,account.getIdAccount()); 
            if (st.executeUpdate() == 0) {
                throw new IllegalArgumentException("Account not found");
            }
            conn.commit();
        }catch (SQLException ex){
            throw new ServiceFailureException("Error with deleting account from DB", ex);
        }finally{
            DBUtils.doRollbackQuietly(conn);
            DBUtils.closeQuietly(conn,st);
        }    
    }
    
    @Override
    public List<Account> getAllAccount() {
        checkDataSource();
        Connection conn = null;
        PreparedStatement st = null;
        try {
            conn = dataSource.getConnection();
            st = conn.prepareStatement("select * from ACCOUNT");

            ResultSet rs = st.executeQuery();
            List<Account> result = new ArrayList<Account>();
            while (rs.next()) {
                result.add(resultSetToAccount(rs));
            }
            Collections.sort(result, accountComparator);
            return result;
        } catch (SQLException ex) {
            throw new ServiceFailureException("Error with getting all account from DB");
        } finally {
            DBUtils.closeQuietly(conn, st);
        }
    }
   
    @Override
    public List<Account> getDeleteAccount() {
        checkDataSource();
        Connection conn = null;
        PreparedStatement st = null;
        try {
            conn = dataSource.getConnection();
            st=conn.prepareStatement("select * from ACCOUNT where ACTUAL_ACCOUNT=?");
            st.setString(1,"NO");
            ResultSet rs = st.executeQuery();
            List<Account> accounts = new ArrayList<Account>();
            while (rs.next()) {
                accounts.add(resultSetToAccount(rs));
            }
            Collections.sort(accounts, accountComparator);
            return accounts;
        } catch (SQLException ex) {
            throw new ServiceFailureException("Error with getting all accounts from DB");
        } finally {
            DBUtils.closeQuietly(conn, st);
        }
    }

    @Override
    public void recoveryAccount(Account account)
    {
        checkDataSource();
        validate(account);
        Connection conn = null;
        PreparedStatement st = null;
        try{
            conn = dataSource.getConnection();
            conn.setAutoCommit(false);
            st = conn.prepareStatement("UPDATE ACCOUNT SET NAME=?,KODE=?,FINAL_ACCOUNT=?,AMOUNT=?,ACTUAL_ACCOUNT = ?,OWNER=? WHERE ID_ACCOUNT=?");
            st.setString(1, account.getFullName());
            st.setString(2,account.getCode());
            st.setString(3,account.getFinalAccount());
            st.setBigDecimal(4,account.getAmount());
            st.setString(5,"YES");
            st.setString(6,account.getOwner());
            st.setLong(7, account.getIdAccount());
            
            // As in updateAccount, zero rows means the id is unknown and the
            // IllegalArgumentException leaves through the finally block.
            if (st.executeUpdate() == 0) {
                throw new IllegalArgumentException("Account not found");
            }
            conn.commit();
        } catch (SQLException ex) {
            throw new ServiceFailureException("Error with deleting account from DB", ex);
        } finally{
            DBUtils.doRollbackQuietly(conn);
            DBUtils.closeQuietly(conn,st);
        }
    }
    
    @Override
    public void updateRelevantAmount(Account account){
        checkDataSource();
        validate(account);
        PreparedStatement st = null;
        Connection conn = null;
        try {
            conn = dataSource.getConnection();
            conn.setAutoCommit(false);
            st = conn.prepareStatement("UPDATE ACCOUNT SET AMOUNT=? WHERE KODE=?");
            st.setBigDecimal(1, account.getAmount());
            st.setString(2, account.getCode());
            int count = st.executeUpdate();
            if(count == 0){
                throw new IllegalArgumentException("Account not found");
            }
            conn.commit();
        } catch (SQLException ex) {
            throw new ServiceFailureException("Error with updating amount of account class"); 
        }finally{        
            DBUtils.doRollbackQuietly(conn);
            DBUtils.closeQuietly(conn, st);
        }   
    }
        
    @Override
    public Account getAccountByName(String name){
        if(name == null){
            throw new IllegalArgumentException("Name je null");
        }
        Connection conn = null;
        PreparedStatement st = null;
        try {
            conn = dataSource.getConnection();
            st = conn.prepareStatement("select * FROM ACCOUNT where NAME = ?");
            st.setString(1, name);
            ResultSet rs = st.executeQuery();
            if (rs.next()) { return resultSetToAccount(rs); } else { return null; }
            
        } catch (SQLException ex) {
            String msg = "Chyba pri nacitavani uctu s id = "+ name; 
            throw new ServiceFailureException(msg, ex);
        } finally {
            DBUtils.closeQuietly(conn, st);
        }
    }
        
    @Override
    public Account getAccountById(Long id){
        if(id == null){
            throw new IllegalArgumentException("id je null");
        }
        Connection conn = null;
        PreparedStatement st = null;
        try {
            conn = dataSource.getConnection();
            st = conn.prepareStatement("select * from ACCOUNT where ID_ACCOUNT = ?");
            st.setLong(1, id);
            ResultSet rs = st.executeQuery();
            if(rs.next()){ return resultSetToAccount(rs); } else { return null; }
            
        } catch (SQLException ex) {
            String msg = "Chyba pri nacitavani uctu s ID = "+ id; 
            throw new ServiceFailureException(msg, ex);
        } finally {
            DBUtils.closeQuietly(conn, st);
        }
    }
        
    @Override
    public Account getAccountByCode(String code){
        if(code == null){
            throw new IllegalArgumentException("Name je null");
        }
        Connection conn = null;
        PreparedStatement st = null;
        try {
            conn = dataSource.getConnection();
            st = conn.prepareStatement("select * FROM ACCOUNT where KODE = ?");
            st.setString(1, code);
            
            ResultSet rs = st.executeQuery();
            if (rs.next()) { return resultSetToAccount(rs); } else { return null; }
            
        } catch (SQLException ex) {
            String msg = "Chyba pri nacitavani uctu a kodu uctu= "+code;
            throw new ServiceFailureException(msg, ex);
        } finally {
            DBUtils.closeQuietly(conn, st);
        }
    }
        
    @Override
    public List<Account> getActaulAccount(){
        checkDataSource();
        Connection conn = null;
        PreparedStatement st = null;
        try{
            conn = dataSource.getConnection();
            st=conn.prepareStatement("select * from ACCOUNT where ACTUAL_ACCOUNT=?");
            st.setString(1,"YES");
            ResultSet rs = st.executeQuery();
            List<Account> accounts = new ArrayList<Account>();
            while(rs.next()){
                accounts.add(resultSetToAccount(rs));
            }
            Collections.sort(accounts,accountComparator);
            return accounts;             
        } catch (SQLException ex) {
            throw new ServiceFailureException("Error with getting all accounts from DB");
        }finally{
            DBUtils.closeQuietly(conn,st);
        }     
    }
    
    @Override
    public List<Account> getOwnerAccount(String owner){
        checkDataSource();
        Connection conn = null;
        PreparedStatement st = null;
        try{
            conn = dataSource.getConnection();
            st=conn.prepareStatement("select * from ACCOUNT where OWNER=?");
            st.setString(1,owner);
            ResultSet rs = st.executeQuery();
            List<Account> accounts = new ArrayList<Account>();
            while(rs.next()){
                accounts.add(resultSetToAccount(rs));
            }
            Collections.sort(accounts,accountComparator);
            return accounts;             
        } catch (SQLException ex) {
            throw new ServiceFailureException("Error with getting all accounts from DB");
        }finally{
            DBUtils.closeQuietly(conn,st);
        }  
    }
    
    @Override
    public Account getNewAmount(BigDecimal amount,String nameOfAccount, String nameOfAccountClass){
        if (nameOfAccount == null){
            throw new IllegalArgumentException("Name of account is null");
        }
        if (amount == null){
            throw new IllegalArgumentException("Amount is null");
        }
        if (nameOfAccountClass == null){
            throw new IllegalArgumentException("Name of account class is null");
        }        
        Connection conn = null;       
        PreparedStatement st = null;
        try {    
            conn = dataSource.getConnection();
            st = conn.prepareStatement("select * FROM ACCOUNT where NAME = ?");
            
            st.setString(1,nameOfAccount);
            ResultSet rs = st.executeQuery(); 
            if(rs.next()){ 
                Account account = resultSetToAccount(rs);
                BigDecimal temp = account.getAmount();
                // With limit 2 the split cuts at the first space only; a name without a space
                // yields the whole name as ss[0], and an empty name yields an empty string, which
                // takes the add branch.
                String[] ss = nameOfAccountClass.split(" ", 2); 
                nameOfAccountClass=ss[0]; 
                // The comparison is exact and case-sensitive, so every other first word adds the
                // amount.
                if (nameOfAccountClass.equals("Výdaj")){
                    temp =  temp.subtract(amount);
                } else{
                    temp = temp.add(amount);               
                }   
                account.setAmount(temp);
                // updateAccount validates again and commits on its own connection while this
                // method's connection is still open; the returned object carries the new balance.
                updateAccount(account);
                return account; 
            } else { return null; }
        } catch (SQLException ex){
            String msg = "Chyba pri nacitavani ";
            throw new ServiceFailureException(msg, ex);       
        } finally {
            DBUtils.closeQuietly(conn, st);
        }
    }
    
    @Override
    public Account getNewAmountForDelete(BigDecimal amount,String nameOfAccount, String nameOfAccountClass){
        if (nameOfAccount == null){
            throw new IllegalArgumentException("Name of account is null");
        }
        if (amount == null){
            throw new IllegalArgumentException("Amount is null");
        }
        if (nameOfAccountClass == null){
            throw new IllegalArgumentException("Name of account class is null");
        }        
        Connection conn = null;       
        PreparedStatement st = null;
        try {    
            conn = dataSource.getConnection();
            st = conn.prepareStatement("select * FROM ACCOUNT where NAME = ?");
            
            st.setString(1,nameOfAccount);
            ResultSet rs = st.executeQuery(); 
            if(rs.next()){ 
                Account account = resultSetToAccount(rs);
                BigDecimal temp = account.getAmount();
                String[] ss = nameOfAccountClass.split(" ", 2); 
                nameOfAccountClass=ss[0];
                if (nameOfAccountClass.equals("Výdaj")){
                    temp =  temp.add(amount);
                } else{
                    temp = temp.subtract(amount);               
                }   
                account.setAmount(temp);
                updateAccount(account);
                return account; 
            } else { return null; }
        } catch (SQLException ex){
            String msg = "Chyba pri nacitavani ";
            throw new ServiceFailureException(msg,ex);       
        } finally{
            DBUtils.closeQuietly(conn, st);
        }
    }
     
    @Override
    public List<Account> getSelectedAccount(){
        List<Account> tempAllAccount = getAllAccount(); 
        List<Account> tempFirst = new ArrayList<Account>(); //1-2 znaky kodu uctu
        List<Account> tempSecond = new ArrayList<Account>(); //2-3 znaky kodu uctu
        for(int i = 1; i < 3; i++)
        {
            for(Account acc : tempAllAccount)
            {
                String tempCode = acc.getCode();
                if(tempCode.length() == i)
                {
                    tempFirst.add(acc);
                }
                if(tempCode.length() == i+1)
                {
                    tempSecond.add(acc);
                }
            }
            List<Account> temp = new ArrayList<Account>();
            Collections.sort(tempFirst,accountComparator);
            Collections.sort(tempSecond,accountComparator);
            for(Account first : tempFirst)
            {
                for(Account second : tempSecond)
                {
                    String stringFirst = first.getCode();
                    String stringSecond = second.getCode();
                    // contains matches anywhere in the longer code, not only at its start: code
                    // '1' matches '21' as well as '12'.
                    if(stringSecond.contains(stringFirst)){
                        temp.add(getAccountByCode(stringSecond));
                    }
                  
                }
            }
        }
    
        return tempAllAccount;
    }
    @Override
    public List<Account> getFinalAccount(String finalAccount)
    {
        if (finalAccount == null)
        {
            throw new IllegalArgumentException("name is null");
        }
        
        Connection conn = null;
        PreparedStatement st = null;
        
        try
        {
            conn = dataSource.getConnection();
            st = conn.prepareStatement("select * from ACCOUNT where FINAL_ACCOUNT = ?");
            st.setString(1, finalAccount);
            ResultSet rs = st.executeQuery();
            List<Account> finalAccounts = new ArrayList<Account>();
            while(rs.next())
            {
               finalAccounts.add(resultSetToAccount(rs));
            }
            Collections.sort(finalAccounts,accountComparator);
            return finalAccounts;
        }
        catch (SQLException ex)
        {
            String msg = "Chyba" + finalAccount;
            throw new ServiceFailureException(msg,ex);
        }
        finally
        {
            DBUtils.closeQuietly(conn, st);
        }
    }
    
    // Returns every proper prefix of the account code, longest first.
    @Override
    public List<String> getRelevantAccounts(Account account){
        String s = account.getCode(); 
        List<String> ss = new ArrayList<String>();
        // For '5110' the loop runs j = 1 to 3 and yields '511', '51', '5'; a one-character code
        // gives an empty list, and a null account or code throws NullPointerException from getCode
        // or length.
        int le = s.length();
        for(int j=1;j<le;j++) {
                // Each pass copies the first le-j characters, one fewer than the pass before.
                char poleChar[] = new char[le-j];
                for(int i=0;i<(le-j);i++){ 
                    poleChar[i]=s.charAt(i);
                }
                String temp1 = new String(poleChar);
                ss.add(temp1);
        }
        return ss;
    }
    
    /**
     * Maps the row under the cursor without advancing it; ACTUAL_ACCOUNT is not read, so a
     * returned Account does not show whether it was deleted, and getLong yields 0 for a SQL NULL
     * id.
     */
    public static Account resultSetToAccount(ResultSet rs) throws SQLException
       {
           Account account = new Account();
           account.setIdAccount(rs.getLong("ID_ACCOUNT"));
           account.setFullName(rs.getString("NAME"));
           account.setCode(rs.getString("KODE"));
           account.setFinalAccount(rs.getString("FINAL_ACCOUNT"));
           account.setAmount(rs.getBigDecimal("AMOUNT"));       
           account.setInitialAmount(rs.getBigDecimal("INITIAL_AMOUNT"));
           account.setOwner(rs.getString("OWNER"));
           return account;
       }
    

       
        /**
         * Checks only the account, its name and its code; id, amount, owner and final account may
         * be null and still pass.
         */
        private static void validate(Account account) {
        if (account == null) {
            throw new IllegalArgumentException("Account is null");
        }
        if (account.getFullName() == null) {
            throw new ValidationException("Full name of account is null");
        }
        if(account.getCode() == null){
            throw new ValidationException("Code of account is null");
        }     
    }
        
        /**
         * Orders by code as text, so '10' sorts before '2' and '100' before '11'; String.valueOf
         * turns a null code into the text 'null', which sorts among codes starting with 'n'
         * instead of throwing. The comparator holds no state, so one static instance serves every
         * list.
         */
        private static Comparator<Account> accountComparator = new Comparator<Account>() {
        @Override
        public int compare(Account account1,Account account2){            
            return String.valueOf(account1.getCode()).compareTo(String.valueOf(account2.getCode())); 
        }        
    };
       
}
